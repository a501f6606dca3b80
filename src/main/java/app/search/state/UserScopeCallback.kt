package app.search.state

import com.kakao.sdk.common.util.SdkLog
import com.kakao.sdk.partner.friend.network.model.PickerUserScope

class UserScopeCallback(
    private val viewModel: FriendPickerViewModel,
    private val callback: (Throwable?) -> Unit
) : (List<PickerUserScope>?, Throwable?) -> Unit {
    /**
     * On success each scope is stored under its id, overwriting any earlier entry; a
     * null list stores nothing and still reports success.
     */
    override fun invoke(uuidList: List<PickerUserScope>?, e: Throwable?) {
        if (e != null) {
            SdkLog.e("동의 항목 체크 에러: $e")
            callback(e)
        } else {
            uuidList?.forEach {
                viewModel.userScopes[it.id] = it
            }
            callback(null)
        }
    }
}

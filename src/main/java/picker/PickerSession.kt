/*
 * Holds shared picker state in one lazily created instance: loading and finished flags, options,
 * request parameters and the ResultReceiver. reset clears every field but keeps the instance.
 * Setting instance to null makes the next getInstance call create a new one.
 */
package picker

import android.os.ResultReceiver
import com.kakao.sdk.partner.friend.model.PickerChatRequestParams
import com.kakao.sdk.partner.friend.model.PickerFriendRequestParams
import com.kakao.sdk.partner.friend.model.PickerTabRequestParams

class PickerSession {
    companion object {
        @JvmField
        var instance: PickerSession? = null
        fun getInstance(): PickerSession {
            if (instance == null) {
                instance = PickerSession()
            }
            return instance!!
        }
    }
    var loading: Boolean = false
    var finished: Boolean = false
    var options: PickerOptions? = null
    var friendParams: PickerFriendRequestParams? = null
    var chatParams: PickerChatRequestParams? = null
    var pendingFriendParams: PickerFriendRequestParams? = null
    var tabParams: PickerTabRequestParams? = null
    var resultReceiver: ResultReceiver? = null

    fun reset() {
        loading = false; finished = false; options = null
        friendParams = null; chatParams = null; pendingFriendParams = null; tabParams = null
        resultReceiver = null
    }
}

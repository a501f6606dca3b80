/*
 * Turns a picker request params object into PickerOptions holding its viewAppearance and
 * orientation. Only the friend, chat and tab request types are accepted; any other Parcelable
 * throws IllegalArgumentException with no message.
 */
package app.picker2

import android.os.Parcelable
import com.kakao.sdk.partner.friend.model.PickerChatRequestParams
import com.kakao.sdk.partner.friend.model.PickerFriendRequestParams
import com.kakao.sdk.partner.friend.model.PickerTabRequestParams
import picker.PickerOptions

internal fun Parcelable.toViewSettingParams(): PickerOptions = when (this) {
    is PickerFriendRequestParams -> PickerOptions(viewAppearance, orientation)
    is PickerChatRequestParams -> PickerOptions(viewAppearance, orientation)
    is PickerTabRequestParams -> PickerOptions(viewAppearance, orientation)
    else -> throw IllegalArgumentException()
}

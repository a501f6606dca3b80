/*
 * Turns a chat-members response into a one-argument callback: an error is forwarded, a non-null
 * result is stored in manager.chatMembers and reported as null, and a null result reports nothing.
 */
package app.picker

import com.kakao.sdk.partner.friend.network.model.PickerChatMembers

class MembersCallback(
    private val manager: FriendPickerManager,
    private val callback: (Throwable?) -> Unit
) : (PickerChatMembers?, Throwable?) -> Unit {

    override fun invoke(members: PickerChatMembers?, throwable: Throwable?) {
        if (throwable != null)
            callback(throwable)
        else members?.apply {
            manager.chatMembers = this
            callback(null)
        }
    }
}

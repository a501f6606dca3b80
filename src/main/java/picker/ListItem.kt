/*
 * List rows for a select-all toggle and for chats. A Chat is identified by its id only, so
 * changing isChecked or chatType keeps it equal and leaves its hash unchanged.
 */
package picker

import app.picker2.Titled
import com.kakao.sdk.partner.friend.model.PickerChatType

sealed class ListItem : PickerItem() {
    /**
     * isChecked is a constructor property, so two SelectAll rows are equal only when their checked
     * states match.
     */
    data class SelectAll(var isChecked: Boolean = false) : ListItem()

    data class Chat(
        val id: Long,
        val title: String?,
        val titleSource: String?,
        val imageUrl: String?,
        val memberCount: Int?,
        val displayMemberImages: List<String>?,
        var chatType: PickerChatType?,
        var isChecked: Boolean,
    ) : ListItem(), Titled {
        override fun displayName() = title ?: ""

        override fun equals(other: Any?): Boolean {
            return if (other is Chat) id == other.id else super.equals(other)
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }
    }
}

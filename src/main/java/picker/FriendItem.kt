/*
 * Friend rows for the picker list. A User's identity is its uuid alone, so the selection flag and
 * profile fields never affect equality or hashing.
 */
package picker

import app.picker2.Titled
import com.kakao.sdk.partner.friend.model.DisableSelectOption

sealed class FriendItem : PickerItem() {
    data class User(
        val id: Long?,
        val uuid: String?,
        val nickname: String?,
        val profileImageUrl: String?,
        val disableSelectOptions: List<DisableSelectOption>? = null,
        val favorite: Boolean? = null,
        var isChecked: Boolean = false,
        val isStoryFriendOnly: Boolean = false,
        val appRegistered: Boolean? = true,
    ) : FriendItem(), Titled {
        override fun displayName() = nickname ?: ""

        /**
         * Users with equal uuids match even when their other fields differ. Two Users with a null
         * uuid are equal and both hash to 0.
         */
        override fun equals(other: Any?): Boolean {
            return if (other is User) {
                uuid == other.uuid
            } else super.equals(other)
        }

        override fun hashCode(): Int {
            return uuid.hashCode()
        }
    }
}

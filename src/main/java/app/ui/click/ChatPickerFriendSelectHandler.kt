/*
 * Handles a tap on a friend and enforces the adapter's selection limit before calling
 * onFriendSelected.
 */
package app.ui.click

import picker.FriendItem

class ChatPickerFriendSelectHandler(
    private val adapter: FriendPickerAdapter
) : (FriendItem.User) -> Unit {
    override fun invoke(user: FriendItem.User) {
        // At the limit, multi-select calls onFriendSelected with null instead of adding the user,
        // while single-select swaps the earlier pick at index 0 for this user.
        if (adapter.selectedFriends.size >= adapter.maxSelectCount) {
            if (!adapter.singleSelect) {
                adapter.onFriendSelected(null)
            } else {
                val pickedFriend = adapter.selectedFriends[0]
                adapter.onFriendDeselected(pickedFriend)
                adapter.onFriendSelected(user)
            }
        } else {
            adapter.onFriendSelected(user)
        }
    }
}

/*
 * Deselection callback that passes the chosen user on to the adapter's onFriendDeselected.
 */
package app.ui.click

import picker.FriendItem

class ChatPickerFriendDeselectHandler(
    private val adapter: FriendPickerAdapter
) : (FriendItem.User) -> Unit {
    override fun invoke(user: FriendItem.User) {
        adapter.onFriendDeselected(user)
    }
}

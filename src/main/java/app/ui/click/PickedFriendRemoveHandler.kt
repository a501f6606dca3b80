/*
 * Removes a picked user from the adapter's list and notifies RecyclerView; removeFriendCallback
 * still runs when the user is not found.
 */
package app.ui.click

import picker.FriendItem

class PickedFriendRemoveHandler(private val adapter: PickedFriendAdapter) : (FriendItem.User) -> Unit {
    override fun invoke(user: FriendItem.User) {
        val index = adapter.pickedFriends.indexOf(user)
        if (index > -1) {
            adapter.pickedFriends.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
        adapter.removeFriendCallback(user)
    }

}

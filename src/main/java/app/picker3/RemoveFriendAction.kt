/*
 * Reverses a pick. The user is removed from the picked strip, unpicked in the friend list, dropped
 * from the view model's selected items, and has its selected flag cleared.
 */
package app.picker3

import picker.FriendItem

class RemoveFriendAction(val holder: PickerHolder) : Function1<FriendItem.User, Unit> {
    override fun invoke(removed: FriendItem.User) {
        val pickedAdapter = FriendListFragment.pickedAdapter(holder.fragment)
        val index = pickedAdapter.pickedFriends.indexOf(removed)
        // indexOf gives -1 when the user is not in the strip; then only the list and view-model
        // updates run.
        if (index > -1) {
            pickedAdapter.pickedFriends.removeAt(index)
            pickedAdapter.notifyItemRemoved(index)
        }
        FriendListFragment.friendAdapter(holder.fragment).unpick(removed)
        val viewModel = holder.fragment.viewModel()
        viewModel.selectedItems.remove(removed)
        viewModel.selectedFriendsLiveData.value = viewModel.selectedItems
        viewModel.setSelected(removed, false)
    }
}

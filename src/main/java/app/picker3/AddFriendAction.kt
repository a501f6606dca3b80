/*
 * Handles the outcome of picking a friend. A null pick means the limit was reached, so a toast
 * shows the maximum pickable count. Otherwise the user is added to the front of the picked strip,
 * which then scrolls to the top. The friend list marks the user as picked, and the view model's
 * selected list, its live data and the selection flag are updated.
 */
package app.picker3

import android.widget.Toast
import com.kakao.sdk.v2.partner.friend.R
import picker.FriendItem

class AddFriendAction(val holder: PickerHolder) : Function1<FriendItem.User?, Unit> {
    override fun invoke(picked: FriendItem.User?) {
        val fragment = holder.fragment
        if (picked == null)
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.max_pickable_count_message, fragment.maxPickableCount), Toast.LENGTH_SHORT).show()
        else {
            val pickedAdapter = FriendListFragment.pickedAdapter(fragment)
            val wasEmpty = pickedAdapter.pickedFriends.isEmpty()
            pickedAdapter.pickedFriends.add(0, picked)
            // Going from empty to one item refreshes the whole adapter instead of notifying a
            // single insert.
            if (wasEmpty) {
                pickedAdapter.notifyDataSetChanged()
            } else {
                pickedAdapter.notifyItemInserted(0)
            }
            fragment.listBinding?.recyclerView?.scrollToPosition(0)
            val friendAdapter = FriendListFragment.friendAdapter(fragment)
            // The picked section is revealed only for the first selection, and only when not
            // searching and not in single-select mode.
            if (!friendAdapter.searching && !friendAdapter.singleSelect && friendAdapter.pickedSectionEnabled && friendAdapter.selectedFriends.isEmpty()) {
                friendAdapter.showPickedSection()
            }
            friendAdapter.setPicked(picked, true)
            val viewModel = fragment.viewModel()
            viewModel.selectedItems.add(0, picked)
            viewModel.selectedFriendsLiveData.value = viewModel.selectedItems
            viewModel.setSelected(picked, true)
        }
    }
}

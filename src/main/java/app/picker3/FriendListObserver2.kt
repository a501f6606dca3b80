/*
 * Keeps the picked-friends adapter in step with a list of users. An empty list clears it; any
 * other list inserts at the front the non-null users the adapter does not yet hold, then scrolls
 * to the top.
 */
package app.picker3

import androidx.lifecycle.Observer
import picker.FriendItem

class FriendListObserver2(
    private val host: FriendListFragment
) : Observer<List<FriendItem.User?>> {
    override fun onChanged(t: List<FriendItem.User?>) {
        if (t.isEmpty()) {
            FriendListFragment.pickedAdapter(host).also {
                it.pickedFriends.clear()
                it.notifyDataSetChanged()
            }
        } else {
            FriendListFragment.pickedAdapter(host).also {
                val items = ArrayList<FriendItem.User?>()
                for (item in t) {
                    // Each user is checked only against the adapter's existing entries, so an
                    // equal user repeated within t is inserted twice.
                    if (!it.pickedFriends.contains(item)) {
                        items.add(item)
                    }
                }
                val firstInserted = items.filterNotNull()
                it.pickedFriends.addAll(0, firstInserted)
                it.notifyItemRangeInserted(0, firstInserted.size)
                host.listBinding?.recyclerView?.scrollToPosition(0)
            }
        }
    }

}

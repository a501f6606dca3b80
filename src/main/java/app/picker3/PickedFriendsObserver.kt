/*
 * Reflects the current picked users onto the picker screen. It hands them to the selection
 * manager, toggles the picked container, count label and done button, and reports the count to the
 * search view model when one exists.
 */
package app.picker3

import android.view.View
import androidx.lifecycle.Observer
import picker.FriendItem

class PickedFriendsObserver (
    private val host: FriendListFragment
) : Observer<List<FriendItem.User>> {
    override fun onChanged(t: List<FriendItem.User>) {
        val selectionManager = selectionManagerOf(host)
        selectionManager.pickedFriends = t
        // The refresh runs only when the manager flags it, after the new list is assigned.
        if (selectionManager.refreshNeeded) {
            selectionManager.refresh()
        }

        host.listBinding?.pickedContainer?.visibility = if (t.isNotEmpty()) View.VISIBLE else View.GONE

        host.titleBinding?.pickedCountTv?.also {
            it.text = t.size.toString()
            // INVISIBLE rather than GONE keeps the label's space in the layout.
            it.visibility = if (!host.hideCount && t.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }

        host.titleBinding?.doneBtn?.apply {
            isEnabled = t.size > 0
        }

        host.searchViewModel?.also {
            it.selected(t.size)
        }
    }
}

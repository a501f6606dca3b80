/*
 * Replaces the chat adapter's items with a new list. The adapter's shared diff callback is loaded
 * with the current and new lists, DiffUtil computes and dispatches granular changes, and then the
 * adapter keeps the new list.
 */
package app.picker3

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import picker.PickerItem

/**
 * 목록 변경 시 DiffUtil 로 어댑터 갱신
 */
class FriendListObserver(val fragment: ChatListFragment) : Observer<List<PickerItem>> {
    override fun onChanged(items: List<PickerItem>) {
        val adapter = ChatListFragment.chatAdapter(fragment)
        val diffCallback = adapter.diffCallback
        diffCallback.oldList = adapter.items
        diffCallback.newList = items
        DiffUtil.calculateDiff(adapter.diffCallback).dispatchUpdatesTo(adapter)
        adapter.items = items
    }
}

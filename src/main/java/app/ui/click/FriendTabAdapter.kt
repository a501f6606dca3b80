/*
 * Supplies the two ViewPager2 pages of the picker: a friend list and a chat list, each built fresh
 * by createFragment.
 */
package app.ui.click

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.picker3.ChatListFragment
import app.picker3.FriendListFragment

class FriendTabAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int {
        return 2
    }

    /**
     * Position 0 gives the friend list and 1 the chat list; any other position throws, which
     * matches the item count of 2.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                FriendListFragment()
            }
            1 -> {
                ChatListFragment()
            }
            else -> {
                throw IllegalStateException("Tab Picker can only have two tabs. (FriendPicker, ChatPicker)")
            }
        }
    }

}

/*
 * Forwards each newly selected tab's position to the controller; unselect and reselect events do
 * nothing.
 */
package app.picker3

import com.google.android.material.tabs.TabLayout

class TabSelectListener(val controller: FriendTabController) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        controller.selectTab(tab.position)
    }
    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}

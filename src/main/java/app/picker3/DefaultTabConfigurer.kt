/*
 * A tab configuration strategy that leaves every tab unchanged, exposed to Java as one shared
 * static instance.
 */
package app.picker3

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class DefaultTabConfigurer : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {}

    companion object {
        @JvmField
        val instance = DefaultTabConfigurer()
    }
}

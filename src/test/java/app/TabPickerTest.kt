/*
 * Opens the picker with tab, friend and chat params all set, so a tab controller fragment holds a
 * pager with a friend page and a chat page. The tests check switching tabs, that done and cancel
 * act on the shown tab, and each tab's empty message. Pages are child fragments tagged f followed
 * by their position and are found through the activity's single fragment. SearchViewModel's
 * selectedIndex is read to see which tab is active.
 */
package app

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.picker3.FriendTabController
import app.picker3.PickerActivity
import app.search.state.SearchViewModel
import com.google.android.material.tabs.TabLayout
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.partner.friend.model.PickerChatRequestParams
import com.kakao.sdk.partner.friend.model.PickerFriendRequestParams
import com.kakao.sdk.partner.friend.model.PickerTabRequestParams
import com.kakao.sdk.partner.friend.model.SelectedUser
import com.kakao.sdk.v2.partner.friend.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabPickerTest {
    private val results = Results()

    private fun open(data: java.io.File = sampleData): PickerActivity {
        startServer(data)
        return startPicker(results) {
            tabParams = PickerTabRequestParams()
            friendParams = PickerFriendRequestParams()
            chatParams = PickerChatRequestParams()
        }
    }

    /**
     * Throws if the page fragment or its view does not exist yet, so callers must have waited for
     * the page.
     */
    private fun PickerActivity.page(position: Int): View =
        (supportFragmentManager.fragments.single() as FriendTabController).childFragmentManager
            .findFragmentByTag("f$position")!!.requireView()

    private fun PickerActivity.list(position: Int) = page(position).findViewById<RecyclerView>(R.id.recyclerView)

    private val PickerActivity.searchViewModel get() = ViewModelProvider(this).get(SearchViewModel::class.java)

    /**
     * Taps the second tab title, then waits until page f1 exists and has a view; its list is read
     * only once the view is there, until the list has items.
     */
    private fun PickerActivity.showChats() {
        findViewById<View>(R.id.secondTabTv).performClick()
        settle { (supportFragmentManager.fragments.single() as FriendTabController).childFragmentManager
            .findFragmentByTag("f1")?.view?.let { list(1).adapter!!.itemCount > 0 } == true }
    }

    /**
     * After a friend pick, done is enabled on the friend tab. On the chat tab it is disabled until
     * Family (4) is tapped. Done then sends the chat id 201.
     */
    @Test
    fun switchTabPickAndDoneSendTheShownTabsPick() {
        val activity = open()
        val done = activity.findViewById<Button>(R.id.doneBtn)
        tapRow(activity.list(0), "Bob")
        assertEquals("1", activity.findViewById<TextView>(R.id.pickedCountTv).text.toString())
        assertTrue(done.isEnabled)

        activity.showChats()
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        assertEquals(1, activity.searchViewModel.selectedIndex)
        assertFalse(done.isEnabled)
        tapRow(activity.list(1), "Family (4)")
        assertTrue(done.isEnabled)
        done.performClick()
        settle { results.received.isNotEmpty() }
        assertEquals(201L, results.received.single().second!!.getLong(PickerActivity.KEY_CHAT_ID))
    }

    /**
     * Selecting tab 0 through the TabLayout moves the pager and selectedIndex back to 0. Done then
     * sends the friend pick made earlier, uuid-103 only.
     */
    @Test
    fun doneAndCancelActOnTheTabThatTheTabLayoutOrTheTitlesSelect() {
        var activity = open()
        tapRow(activity.list(0), "Alice Park")
        activity.showChats()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        tabs.selectTab(tabs.getTabAt(0))
        settle()
        assertEquals(0, activity.searchViewModel.selectedIndex)
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        assertTrue(activity.findViewById<Button>(R.id.doneBtn).isEnabled)
        activity.findViewById<Button>(R.id.doneBtn).performClick()
        settle { results.received.isNotEmpty() }
        val users = results.received.single().second!!.getParcelableArrayList<SelectedUser>(PickerActivity.KEY_SELECTED_USERS)!!
        assertEquals(listOf("uuid-103"), users.map { it.uuid })

        // Cancel on the chat tab adds a Cancelled ClientError as the second result, after the
        // first picker's result.
        activity = open()
        activity.showChats()
        activity.findViewById<Button>(R.id.cancelBtn).performClick()
        settle()
        val error = results.received.last().second!!.getSerializable(PickerActivity.KEY_ERROR) as ClientError
        assertEquals(ClientErrorCause.Cancelled, error.reason)
        assertEquals(2, results.received.size)
    }

    @Test
    fun anEmptyTabShowsItsMessage() {
        // Empty friend and chat lists in the data make each page show its own empty view and text.
        val activity = open(dataFile("""{"friends": {"users": {"elements": []}}, "chats": {"chats": []}}"""))
        settle { activity.page(0).findViewById<View>(R.id.emptyView).isShown }
        assertEquals("No friends to show.", activity.page(0).findViewById<TextView>(R.id.emptyView).text.toString())
        activity.findViewById<View>(R.id.secondTabTv).performClick()
        settle { activity.page(1).findViewById<View>(R.id.emptyChatView).isShown }
        assertEquals("No chats to show.", activity.page(1).findViewById<TextView>(R.id.emptyChatView).text.toString())
    }
}

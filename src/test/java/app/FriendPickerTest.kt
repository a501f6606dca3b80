/*
 * Drives the picker activity through Robolectric against the local API server, reading a list as
 * text rows and tapping rows as a user would. The tests cover the first list, picking with the
 * strip of chosen friends and the result that done sends, the max-count and disable rules,
 * select-all, search and clearing it, and ending on a load error or a cancel. They also cover how
 * nicknames are masked in the returned users. Results collects what the activity sends to the
 * session's result receiver, so each outcome is read as a result code and a bundle.
 */
package app

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.picker3.PickerActivity
import app.search.state.FriendPickerViewModel
import com.google.android.material.textfield.TextInputLayout
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.partner.friend.model.DisableSelectOption
import com.kakao.sdk.partner.friend.model.DisableSelectReason
import com.kakao.sdk.partner.friend.model.PickerFriendRequestParams
import com.kakao.sdk.partner.friend.model.SelectedUser
import com.kakao.sdk.v2.partner.friend.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import picker.FriendItem
import picker.PickerSession
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class FriendPickerTest {
    /**
     * One receiver serves each test instance; a test that opens twice reads the newest entry with
     * last().
     */
    private val results = Results()

    /**
     * Fills only friendParams in the session. startPicker then waits until a shown list has rows
     * or a result has arrived.
     */
    private fun open(params: PickerFriendRequestParams = PickerFriendRequestParams()): PickerActivity {
        startServer()
        return startPicker(results) { friendParams = params }
    }

    /**
     * Looked up afresh on each read, so it follows whichever list is shown.
     */
    private val PickerActivity.list get() = shown<RecyclerView>(R.id.recyclerView)

    /**
     * A Select all row heads the list. Latin names come next, then Hangul, and each row ends with
     * its check box state.
     */
    @Test
    fun opensOnTheServersDataAndShowsTheFriendsByName() {
        val activity = open()
        assertEquals(
            listOf("Select all [ ]", "Alice Park [ ]", "Bob [ ]", "김민지 [ ]", "이서준 [ ]", "한지우 [ ]"),
            rows(activity.list)
        )
    }

    /**
     * The strip shows picks newest first, so Bob, the last one tapped, leads. Done stays disabled
     * until there is a pick.
     */
    @Test
    fun picksShowInTheStripAndDoneSendsThemWithNamesMaskedByScope() {
        startServer().use {
            val activity = startPicker(results) { friendParams = PickerFriendRequestParams() }
            val done = activity.shown<Button>(R.id.doneBtn)
            assertFalse(done.isEnabled)
            tapRow(activity.list, "김민지")
            tapRow(activity.list, "Alice Park")
            tapRow(activity.list, "Bob")
            val strip = activity.findViewById<RecyclerView>(R.id.pickedRecyclerView)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.pickedContainer).visibility)
            assertEquals(listOf("Bob", "Alice Park", "김민지"), rows(strip))
            assertEquals("3", activity.findViewById<TextView>(R.id.pickedCountTv).text.toString())
            assertTrue(done.isEnabled)

            // Removing the first chip takes Bob out of the strip and unchecks his row in the list.
            strip.getChildAt(0).performClick() // Bob's chip
            settle()
            assertEquals(listOf("Alice Park", "김민지"), rows(strip))
            assertTrue("Bob [ ]" in rows(activity.list))

            // Done sends RESULT_SUCCESS with the picked users in strip order and finishes the
            // activity. "Alice Park" has ten characters; the masked name keeps five and stars the
            // other five, with no image and a false flag.
            done.performClick()
            settle { results.received.isNotEmpty() }
            val (code, data) = results.received.single()
            assertEquals(PickerActivity.RESULT_SUCCESS, code)
            val users = data!!.getParcelableArrayList<SelectedUser>(PickerActivity.KEY_SELECTED_USERS)!!
            // 103 has a scope that allows nothing, 101 one that allows name and profile
            assertEquals(SelectedUser(103, "uuid-103", "Alice*****", null, false), users[0])
            assertEquals(SelectedUser(101, "uuid-101", "김민지", "images/f1.png", true), users[1])
            assertTrue(activity.isFinishing)
        }
    }

    /**
     * With a max of two, a third tap shows a toast and leaves 한지우 unchecked.
     */
    @Test
    fun theMaxAndTheSinglePickRules() {
        var activity = open(PickerFriendRequestParams(maxPickableCount = 2))
        tapRow(activity.list, "Bob")
        tapRow(activity.list, "김민지")
        tapRow(activity.list, "한지우")
        assertEquals("You can pick up to 2 friends.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Alice Park [ ]", "Bob [x]", "김민지 [x]", "이서준 [ ]", "한지우 [ ]"), rows(activity.list).drop(1))

        // With a max of one the list has no Select all row. A new tap moves the single pick from
        // Bob to 김민지 instead of refusing it.
        activity = open(PickerFriendRequestParams(maxPickableCount = 1))
        tapRow(activity.list, "Bob")
        tapRow(activity.list, "김민지")
        assertEquals(listOf("Alice Park [ ]", "Bob [ ]", "김민지 [x]", "이서준 [ ]", "한지우 [ ]"), rows(activity.list))
        assertEquals(listOf("김민지"), rows(activity.findViewById(R.id.pickedRecyclerView)))
    }

    @Test
    fun friendsWithDisableOptionsCannotBePicked() {
        // One option disables by reason alone, the other by reason and a uuid list. Of the three
        // rows tapped, only 한지우 ends checked.
        val activity = open(PickerFriendRequestParams(disableSelectOptions = listOf(
            DisableSelectOption(DisableSelectReason.MSG_BLOCKED, "blocked"),
            DisableSelectOption(DisableSelectReason.CUSTOM, "chosen", listOf("uuid-104"))
        )))
        tapRow(activity.list, "이서준") // messages not allowed
        tapRow(activity.list, "Bob") // custom
        tapRow(activity.list, "한지우")
        assertEquals(listOf("Alice Park [ ]", "Bob [ ]", "김민지 [ ]", "이서준 [ ]", "한지우 [x]"), rows(activity.list).drop(1))
        // select-all picks only the pickable ones, and unpicks them all
        tapRow(activity.list, "Select all")
        assertEquals(listOf("Select all [x]", "Alice Park [x]", "Bob [ ]", "김민지 [x]", "이서준 [ ]", "한지우 [x]"), rows(activity.list))
        tapRow(activity.list, "Select all")
        assertTrue(rows(activity.list).none { "[x]" in it })
        // With no picks left the strip's container is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.pickedContainer).visibility)
    }

    /**
     * The keyword ㄱ matches 김민지, which is shown under a Search results header.
     */
    @Test
    fun searchShowsMatchesUnderAHeaderOrTheFooterAloneAndBlankBringsTheListBack() {
        val activity = open()
        val keyword = activity.shown<TextInputLayout>(R.id.searchBar).editText!!
        keyword.setText("ㄱ")
        activity.shown<Button>(R.id.searchBtn).performClick()
        assertEquals(listOf("Search results", "김민지 [ ]"), rows(activity.list))
        tapRow(activity.list, "김민지")
        // A search with no match leaves a single row with no text, the footer alone.
        keyword.setText("zzz")
        activity.shown<Button>(R.id.searchBtn).performClick()
        assertEquals(listOf(""), rows(activity.list))
        // Clear empties the keyword and brings back all six rows, keeping the pick that was made
        // in the search results.
        activity.shown<Button>(R.id.clearBtn).performClick()
        assertEquals("", keyword.text.toString())
        assertEquals(6, rows(activity.list).size)
        assertTrue("김민지 [x]" in rows(activity.list))
        activity.shown<Button>(R.id.clearBtn).performClick() // blank again, with no search between
        // Reflection reads RecyclerView's private list of scroll listeners. Exactly one listener
        // after two clears means that a repeated clear adds no further listener.
        val listeners = RecyclerView::class.java.getDeclaredField("mScrollListeners").apply { isAccessible = true }
        assertEquals(1, (listeners.get(activity.list) as List<*>).size)
    }

    /**
     * The failing friends path ends the picker with a bundle whose KEY_ERROR holds the
     * HttpException with code 500. startPicker stops waiting as soon as any result arrives, so it
     * does not wait for rows.
     */
    @Test
    fun aLoadErrorOrACancelEndsThePickerWithThatError() {
        startServer(dataFile("""{"fail": ["/v1/friends"]}""")).use {
            startPicker(results) { friendParams = PickerFriendRequestParams() }
            settle { results.received.isNotEmpty() }
        }
        val error = results.received.single().second!!.getSerializable(PickerActivity.KEY_ERROR)
        assertEquals(500, (error as HttpException).code())

        // A second picker opens on sample data; its cancel result is read with last() because the
        // first result stays in the list.
        open().shown<Button>(R.id.cancelBtn).performClick()
        settle()
        val cancel = results.received.last().second!!.getSerializable(PickerActivity.KEY_ERROR) as ClientError
        assertEquals(ClientErrorCause.Cancelled, cancel.reason)
    }

    /**
     * Masking counts graphemes: two emoji, each a surrogate pair, keep the first emoji whole and
     * star the second. "abc" keeps both ends, and "abcde" keeps two and stars three. With the all
     * flag the name comes back unchanged. The session gets default friendParams before the view
     * model is made.
     */
    @Test
    fun namesAreMaskedByGraphemeUnlessTheScopeOrDisplayAllProfileAllowsThem() {
        PickerSession.getInstance().friendParams = PickerFriendRequestParams()
        val viewModel = FriendPickerViewModel()
        fun masked(name: String, all: Boolean = false) =
            viewModel.toSelectedUser(FriendItem.User(1, "u", name, "p"), all).profileNickname
        assertEquals("a", masked("a"))
        assertEquals("a*", masked("ab"))
        assertEquals("a*c", masked("abc"))
        assertEquals("ab***", masked("abcde"))
        assertEquals("\uD83D\uDE00*", masked("\uD83D\uDE00\uD83D\uDE01"))
        assertEquals("abcde", masked("abcde", all = true))
    }
}

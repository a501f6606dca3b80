/*
 * Robolectric tests that run the chat picker against data served from a JSON file, then check what
 * the user sees and what reaches the caller. open passes the data file to startServer, starts
 * PickerActivity with default chat params, and returns once ready holds, by default once rows
 * show. Rows read as title, member count and a check mark, for example "Family (4) [ ]". Every
 * result the picker sends lands in results, which lasts for the whole test.
 */
package app

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.util.LruCache
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.picker2.ProfileCollage
import app.picker3.PickerActivity
import com.google.android.material.textfield.TextInputLayout
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.partner.friend.model.PickerChatRequestParams
import com.kakao.sdk.partner.friend.view.EmptyMessageView
import com.kakao.sdk.v2.partner.friend.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import retrofit2.HttpException

/**
 * Native graphics mode makes bitmaps real, so decoded images and collages can be checked pixel by
 * pixel.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatPickerTest {
    private val results = Results()

    private fun open(data: java.io.File = sampleData, ready: PickerActivity.() -> Boolean = { hasRows() }): PickerActivity {
        startServer(data)
        return startPicker(results, ready) { chatParams = PickerChatRequestParams() }
    }

    private val PickerActivity.list get() = shown<RecyclerView>(R.id.recyclerView)

    /**
     * Null while the row's image view holds no bitmap drawable yet. getChildAt counts on-screen
     * children, which here are the same as the rows.
     */
    private fun PickerActivity.image(row: Int) =
        ((list.getChildAt(row).findViewById<ImageView>(R.id.imageView).drawable as? BitmapDrawable)?.bitmap)

    /**
     * The chat picker holds at most one pick: a new tap moves the check, and a tap on the checked
     * chat clears it and turns Done off again.
     */
    @Test
    fun picksOneChatAtATimeAndDoneSendsIt() {
        val activity = open()
        assertEquals(listOf("Family (4) [ ]", "Study group (3) [ ]", "김민지 (2) [ ]"), rows(activity.list))
        val done = activity.shown<Button>(R.id.doneBtn)
        assertFalse(done.isEnabled)
        tapRow(activity.list, "Family (4)")
        assertTrue(done.isEnabled)
        tapRow(activity.list, "Study group (3)")
        assertEquals(listOf("Family (4) [ ]", "Study group (3) [x]", "김민지 (2) [ ]"), rows(activity.list))
        tapRow(activity.list, "Study group (3)")
        assertTrue(rows(activity.list).none { "[x]" in it })
        assertFalse(done.isEnabled)
        tapRow(activity.list, "김민지 (2)")
        done.performClick()
        // Waits until a result has arrived before reading the single entry.
        settle { results.received.isNotEmpty() }
        val (code, data) = results.received.single()
        assertEquals(PickerActivity.RESULT_SUCCESS, code)
        assertEquals(203L, data!!.getLong(PickerActivity.KEY_CHAT_ID))
        assertEquals("김민지", data.getString(PickerActivity.KEY_CHAT_TITLE))
    }

    @Test
    fun eachRowShowsItsImageItsMemberCollageOrTheDefault() {
        val activity = open(dataFile("""{"images": "../../example/images", "chats": {"chats": [
            {"id": 1, "title": "A", "image_url": "images/c1.png", "chat_type": "MULTI"},
            {"id": 2, "title": "B", "display_member_images": ["images/m1.png", "images/missing.png", "images/m3.png"], "chat_type": "MULTI"},
            {"id": 3, "title": "C", "chat_type": "DIRECT"}]}}"""))
        // Images load in the background, so the test waits until all three rows hold a bitmap.
        settle { rows(activity.list).size == 3 && (0..2).all { activity.image(it) != null } }
        val single = activity.image(0)!!
        assertEquals(Color.parseColor("#28AAAA"), single.getPixel(55, 55))
        // two member images and one placeholder for the missing one, as three tiles
        val collage = activity.image(1)!!
        // The sample points are the three-image tile centers that collageTilesForOneToFourImages
        // checks; the corner at (3, 3) lies outside every tile.
        val tiles = listOf(collage.getPixel(55, 29), collage.getPixel(29, 82), collage.getPixel(82, 82))
        assertTrue(tiles.all { Color.alpha(it) == 255 })
        assertEquals(3, tiles.toSet().size)
        assertEquals(0, Color.alpha(collage.getPixel(3, 3)))
        // chat 3: the first default profile image (3 rem 3 = 0)
        val fallback = BitmapFactory.decodeResource(activity.resources, R.drawable.default_profile_image_1)
        assertEquals(fallback.getPixel(1, 1), activity.image(2)!!.getPixel(1, 1))
    }

    @Test
    fun collageTilesForOneToFourImages() {
        val context = RuntimeEnvironment.getApplication()
        // A fresh cache of eight entries, so collages from other tests cannot answer the lookups
        // below.
        ProfileCollage.memoryCache = LruCache(8)
        val colors = listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW)
        // Each tile is a solid 110 by 110 bitmap, null where tiles holds null, and n also serves
        // as the cache key.
        fun collage(n: Int, tiles: List<Int?> = colors.take(n)) = ProfileCollage.renderCollage(context, n.toLong(), tiles.map {
            it?.let { Bitmap.createBitmap(110, 110, Bitmap.Config.ARGB_8888).apply { eraseColor(it) } }
        })
        val centers = mapOf(
            1 to listOf(55 to 55),
            2 to listOf(35 to 35, 76 to 76),
            3 to listOf(55 to 29, 29 to 82, 82 to 82),
            4 to listOf(26 to 26, 84 to 26, 26 to 84, 84 to 84)
        )
        for ((n, points) in centers) {
            val bitmap = collage(n)
            assertEquals(colors.take(n), points.map { (x, y) -> bitmap.getPixel(x, y) })
            // renderCollage stores its result under the key it was given.
            assertEquals(bitmap, ProfileCollage.memoryCache.get(n.toLong()))
        }
        // Spots between or beside the tiles stay transparent.
        assertEquals(0, Color.alpha(collage(2).getPixel(100, 8)))
        assertEquals(0, Color.alpha(collage(4).getPixel(55, 55)))
        // a tile without an image leaves the next tile in its place
        assertEquals(Color.BLUE, collage(3, listOf(Color.RED, null, Color.BLUE)).getPixel(82, 82))
    }

    @Test
    fun noChatsShowsTheEmptyMessageAndHidesDoneAndSearch() {
        // Waits for the empty view rather than for rows, since no row ever appears.
        val activity = open(dataFile("""{"chats": {"chats": []}}""")) {
            findViewById<View>(R.id.emptyChatView).isShown
        }
        assertEquals("No chats to show.", activity.findViewById<EmptyMessageView>(R.id.emptyChatView).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.doneBtn).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.searchBar).visibility)
    }

    @Test
    fun searchFiltersByTitleAndBlankShowsAllAgain() {
        val activity = open()
        val keyword = activity.shown<TextInputLayout>(R.id.searchBar).editText!!
        // Lowercase "study" still finds "Study group", so the title match ignores case.
        keyword.setText("study")
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        assertEquals(listOf("Study group (3) [ ]"), rows(activity.list))
        // A lone space counts as blank and brings back all three chats.
        keyword.setText(" ")
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        assertEquals(3, rows(activity.list).size)
    }

    @Test
    fun aLoadErrorOrACancelEndsThePickerWithThatError() {
        // The server fails the chats request, and the picker reports the HttpException, with its
        // status, under KEY_ERROR.
        open(dataFile("""{"fail": ["/v1/chats"]}"""))
        val error = results.received.single().second!!.getSerializable(PickerActivity.KEY_ERROR)
        assertEquals(500, (error as HttpException).code())

        open().shown<Button>(R.id.cancelBtn).performClick()
        settle()
        val cancel = results.received.last().second!!.getSerializable(PickerActivity.KEY_ERROR) as ClientError
        assertEquals(ClientErrorCause.Cancelled, cancel.reason)
        // results keeps the entry from the first picker too, so more than one entry shows that the
        // cancel sent its own result.
        assertNotEquals(1, results.received.size)
    }
}

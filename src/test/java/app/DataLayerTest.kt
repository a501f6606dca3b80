/*
 * Exercises the data layer against the local API server that startServer launches: the picker
 * manager's loading of friends, chats, chat members and user scopes, then the image cache and the
 * image load tasks. Each server is opened with use, so it stops at the end of its block. Later
 * steps in the same test rely on that: the API base URL still points at the stopped server, so a
 * call fails at the connection. Retrofit answers arrive on the main looper, so each check runs
 * only after settle has idled it, with a condition when a server or image thread must answer
 * first.
 */
package app

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.image.ImageCache
import app.imageloader.BatchLoadTask
import app.imageloader.BitmapLoadTask
import app.imageloader.ImageViewLoadTask
import app.picker.FriendPickerManager
import com.kakao.sdk.partner.friend.model.PickerChatFilter
import com.kakao.sdk.partner.friend.model.PickerFriendFilter
import com.kakao.sdk.partner.friend.model.PickerFriendOrder
import com.kakao.sdk.partner.friend.model.PickerServiceTypeFilter
import com.kakao.sdk.partner.friend.network.model.PickerUserScope
import com.kakao.sdk.v2.partner.friend.R
import download.ImageDownloader
import download.ImageLoader
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import picker.PickerSession
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DataLayerTest {

    /**
     * Asks for friends by nickname order, with the TALK service filter and no friend filter. Each
     * completion's error is recorded, null on success, so a test can count answers and tell their
     * kind apart.
     */
    private fun FriendPickerManager.friends(errors: MutableList<Throwable?>) =
        loadFriends(PickerFriendOrder.NICKNAME, PickerServiceTypeFilter.TALK, PickerFriendFilter.NONE, null) { errors += it }

    /**
     * Both calls go out before any answer. The test waits for the first answer and idles once
     * more; a single null in answers then shows that the second call brought no answer of its own.
     * The sample data gives five friends and a me entry with id 100.
     */
    @Test
    fun friendsLoadOnceUntilResetAndErrorsArriveAsThrowables() {
        val answers = mutableListOf<Throwable?>()
        startServer().use {
            val manager = FriendPickerManager.getInstance()
            manager.friends(answers)
            manager.friends(answers)
            settle { answers.size == 1 }
            settle()
            assertEquals(listOf(null), answers)
            assertEquals(5, manager.friends.size)
            assertEquals(100L, manager.me?.id)
            // After reset the next call loads again. The count stays five after the reload, so the
            // reloaded friends do not add to the earlier ones.
            manager.reset()
            manager.friends(answers)
            settle { answers.size == 2 }
            assertEquals(5, manager.friends.size)
        }
        // startServer clears the manager instance, so this call loads anew. The data file makes
        // the server fail the friends path, and that failure reaches the callback as an
        // HttpException with code 500.
        startServer(dataFile("""{"fail": ["/v1/friends"]}""")).use {
            FriendPickerManager.getInstance().friends(answers)
            settle { answers.size == 3 }
        }
        assertEquals(500, (answers[2] as HttpException).code())
        // Outside the use block the server has stopped, so reset followed by a load ends in an
        // IOException from the connection.
        FriendPickerManager.getInstance().apply { reset(); friends(answers) } // the server is gone
        settle { answers.size == 4 }
        assertTrue(answers[3] is IOException)
    }

    /**
     * Two loadChats calls with different filters add to one chats list. The sorted ids 201, 202,
     * 203, 203 show that the entry for 203 is kept twice. Members of chat 202 are uuid-101 and
     * uuid-103, and of the three ids asked, scopes come back only for 101 and 103.
     */
    @Test
    fun chatsAppendMembersAndScopesLoadAndClearInstanceStartsAfresh() {
        startServer().use {
            val manager = FriendPickerManager.getInstance()
            val errors = mutableListOf<Throwable?>()
            manager.loadChats(listOf(PickerChatFilter.REGULAR)) { errors += it }
            manager.loadChats(listOf(PickerChatFilter.DIRECT)) { errors += it }
            manager.loadChatMembers(202) { errors += it }
            var scopes: List<PickerUserScope>? = null
            manager.loadUserScopes(listOf(101, 103, 104)) { list, error -> scopes = list; errors += error }
            settle { errors.size == 4 }
            assertEquals(listOf(201L, 202L, 203L, 203L), manager.chats.map { it.id }.sorted())
            assertEquals(listOf("uuid-101", "uuid-103"), manager.chatMembers?.users?.map { it.uuid })
            assertEquals(listOf(101L, 103L), scopes?.map { it.id })
            // An unknown chat id ends in a 404, and the two members of chat 202 stay in
            // chatMembers.
            manager.loadChatMembers(999) { errors += it }
            settle { errors.size == 5 }
            assertEquals(404, (errors[4] as HttpException).code())
            assertEquals(false, manager.hasMoreFriends)
            assertEquals(2, manager.chatMembers?.users?.size)

            // clearInstance also empties the session's tabParams, and the next getInstance builds
            // a new manager with no chats.
            PickerSession.getInstance().tabParams = com.kakao.sdk.partner.friend.model.PickerTabRequestParams()
            manager.clearInstance()
            assertNotSame(manager, FriendPickerManager.getInstance())
            assertNull(PickerSession.getInstance().tabParams)
            assertTrue(FriendPickerManager.getInstance().chats.isEmpty())
        }
    }

    /**
     * Each load makes a new ImageView and asks the cache for a URL with a placeholder; color reads
     * the center pixel of the bitmap shown. The none.png view is read at once, so its color is the
     * placeholder's, used for comparison below.
     */
    @Test
    fun imagesShowThePlaceholderThenTheImageFromTheCacheOnceLoadedAndKeepItOnFailure() {
        startServer().use {
            val context = RuntimeEnvironment.getApplication()
            fun load(url: String) = ImageView(context).also {
                ImageCache.defaultBuilder.with(context).load(url) { placeholder(R.drawable.chat_placeholder); targetView(it) }
            }
            fun ImageView.color() = (drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }
            val placeholder = load("images/none.png").color()
            // Because nanoTime goes into the query, the first read shows the placeholder and the
            // image appears only after the server answers.
            val url = "images/c1.png?fresh=${System.nanoTime()}" // not in the cache yet
            val view = load(url)
            assertEquals(placeholder, view.color())
            settle { view.color() != placeholder }
            assertEquals(Color.parseColor("#28AAAA"), view.color())
            // a cache hit shows at once, without the server
            assertSame(ImageLoader.cache.getBitmap(url), (load(url).drawable as BitmapDrawable).bitmap)
            // A missing image leaves the placeholder in place after settling.
            val failed = load("images/missing.png")
            settle()
            assertEquals(placeholder, failed.color())
        }
        // the server is gone: a failed connection ends as an error, not as an exception on the worker
        val downloader = ImageDownloader()
        val gone = ImageView(RuntimeEnvironment.getApplication())
        // Both tasks run on this thread against the stopped server. The view is left with no
        // drawable, so neither the bitmap callback nor the view task set an image.
        BitmapLoadTask("images/c2.png", downloader) { gone.setImageBitmap(it) }.run()
        ImageViewLoadTask(gone, "images/c2.png", downloader).run()
        settle()
        assertNull(gone.drawable)
    }

    /**
     * Of four entries, one is a null URL and one a missing image. The delivery holds only the two
     * bitmaps that loaded, told apart by the colors at pixel (1,1). The extra settle after the
     * first batch checks that no second batch follows.
     */
    @Test
    fun aBatchIsDeliveredOnceEveryUrlAnsweredWithTheBitmapsThatLoaded() {
        startServer().use {
            val batches = mutableListOf<List<Bitmap>?>()
            val downloader = ImageDownloader()
            BatchLoadTask(listOf("images/m1.png", null, "images/missing.png", "images/m2.png"), downloader) { batches += it }.run()
            settle { batches.isNotEmpty() }
            settle()
            assertEquals(1, batches.size)
            assertEquals(setOf(Color.parseColor("#F08228"), Color.parseColor("#7878DC")), batches[0]!!.map { it.getPixel(1, 1) }.toSet())
            assertEquals(2, batches[0]!!.size)
        }
    }
}

/*
 * Runs the picker end to end inside a Robolectric test. A local API server is started on a data
 * file, and its URL becomes the API base URL. PickerSession gets the request params for the chosen
 * screen, and PickerActivity is built and set up. After the main looper settles, the test prints
 * the shown rows, can tap a row and then done, and draws the decor view into a PNG file. Any
 * result the activity sends arrives through the ResultReceiver and is printed as key=value pairs.
 */
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.PickerApiServer
import app.picker3.PickerActivity
import com.kakao.sdk.network.ApiFactory
import com.kakao.sdk.partner.friend.model.PickerChatRequestParams
import com.kakao.sdk.partner.friend.model.PickerFriendRequestParams
import com.kakao.sdk.partner.friend.model.PickerTabRequestParams
import com.kakao.sdk.v2.partner.friend.R
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import picker.PickerSession

/**
 * The embedding app's part, run under Robolectric (the host here): starts the REST server
 * replacement on a data file, fills PickerSession for one screen, starts PickerActivity, prints the
 * rows it shows and any result, and saves a screenshot.
 *
 *   mvn -q test -Dtest=PickerExample -Dpicker.screen=friends|chats|tabs -Dpicker.data=example/sample.json
 *   -Dpicker.tab=1 shows the chat tab; -Dpicker.pick=N taps row N and then done.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
class PickerExample {

    @Test
    fun run() {
        // Defaults to friends when the property is not set.
        val screen = System.getProperty("picker.screen", "friends")
        val data = File(System.getProperty("picker.data", "example/sample.json"))
        // use closes the server when the block ends, and also when it throws.
        PickerApiServer(data).use { server ->
            ApiFactory.baseUrl = server.start()
            val session = PickerSession.getInstance()
            // These three checks pick the params. Friends sets only friendParams, chats sets only
            // chatParams, and tabs sets all three. Any other value sets the friend and chat params
            // but no tab params.
            if (screen != "chats") session.friendParams = PickerFriendRequestParams()
            if (screen != "friends") session.chatParams = PickerChatRequestParams()
            if (screen == "tabs") session.tabParams = PickerTabRequestParams()
            // The receiver is built on a main-looper Handler, so results are delivered on the main
            // thread and print while settle() idles it. A null bundle prints as "result N: null".
            session.resultReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    println("result $resultCode: " + resultData?.keySet()?.joinToString { "$it=${resultData.get(it)}" })
                }
            }
            // setup() drives the activity through create, start, resume and visible.
            val activity = Robolectric.buildActivity(PickerActivity::class.java).setup().get()
            // A value of 1 clicks the second tab's label; any other value clicks the first tab's
            // label.
            System.getProperty("picker.tab")?.let {
                activity.findViewById<View>(if (it == "1") R.id.secondTabTv else R.id.firstTabTv).performClick()
            }
            settle()
            // Keeps only RecyclerViews with the id recyclerView that are shown, so lists under a
            // gone or invisible parent are left out.
            val lists = recyclerViews(activity.window.decorView).filter { it.isShown && it.id == R.id.recyclerView }
            lists.forEach { list ->
                for (i in 0 until list.childCount) println("row $i: " + describe(list.getChildAt(i)))
            }
            // N indexes the laid-out children of the first list, so it is the Nth row on screen,
            // not an adapter position. The first clickable CheckBox in the row is tapped, or the
            // row itself if there is none.
            System.getProperty("picker.pick")?.toInt()?.let { row ->
                val rowView = lists.first().getChildAt(row)
                (findAll(rowView).firstOrNull { it is CheckBox && it.isClickable } ?: rowView).performClick()
                settle()
                // Searches the content view for a shown doneBtn. first throws if no such button is
                // shown.
                activity.findViewById<ViewGroup>(android.R.id.content)
                    .let { findAll(it) }.first { it.id == R.id.doneBtn && it.isShown }.performClick()
                settle()
            }
            val root = activity.window.decorView
            // The bitmap takes the decor view's size after layout.
            val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(shot))
            // The screen name goes into the file name, so each screen writes its own file under
            // target.
            val file = File("target/picker-$screen.png")
            file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${file.absolutePath}")
        }
    }

    /** Lets the network and image threads answer and the main looper run what they posted. */
    private fun settle() {
        // Each of the 40 rounds idles the main looper and then sleeps 25 ms, which gives other
        // threads about a second to post their results. The final idle runs whatever was posted
        // during the last sleep.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Pre-order depth-first: the view itself, then each child's subtree in child order.
     */
    private fun findAll(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { findAll(g.getChildAt(it)) } } ?: emptyList())

    private fun recyclerViews(view: View) = findAll(view).filterIsInstance<RecyclerView>()

    /**
     * Only shown views are used, joined in tree order. CheckBox is tested before TextView because
     * a CheckBox is also a TextView. For example, a checked box followed by the name Kim gives
     * "[x] Kim".
     */
    private fun describe(row: View) = findAll(row).filter { it.isShown }.mapNotNull {
        when (it) {
            is CheckBox -> if (it.isChecked) "[x]" else "[ ]"
            is TextView -> it.text.takeIf { t -> t.isNotEmpty() }?.toString()
            else -> null
        }
    }.joinToString(" ")
}

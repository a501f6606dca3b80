package app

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
import app.picker.FriendPickerManager
import app.picker3.PickerActivity
import com.kakao.sdk.network.ApiFactory
import com.kakao.sdk.v2.partner.friend.R
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import picker.PickerSession

/** The sample data that the start uses, and a place for variants of it. */
val sampleData = File("example/sample.json")

/** Starts the REST server replacement on a data file and points the API at it; fresh session and manager. */
fun startServer(data: File = sampleData): PickerApiServer {
    // Clearing first gives every server a fresh manager and session.
    FriendPickerManager.getInstance().clearInstance()
    // start() returns the base URL, and setting it makes the next kapi read build a Retrofit for
    // it.
    return PickerApiServer(data).also { ApiFactory.baseUrl = it.start() }
}

/** Writes a data file beside the sample images. */
fun dataFile(json: String): File =
    File("target/test-data").apply { mkdirs() }.let { dir ->
        File(dir, "data-${System.nanoTime()}.json").apply { writeText(json) }
    }

/** Results that the picker sent: result code and data. */
class Results : ResultReceiver(Handler(Looper.getMainLooper())) {
    val received = mutableListOf<Pair<Int, Bundle?>>()
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        received += resultCode to resultData
    }
}

/** Starts the activity as the example does, once the session is filled, and waits until it is [ready]. */
fun startPicker(results: Results, ready: PickerActivity.() -> Boolean = { hasRows() }, fill: PickerSession.() -> Unit): PickerActivity {
    PickerSession.getInstance().apply(fill).resultReceiver = results
    // Stops waiting once the picker is ready or has already sent a result, such as a load error
    // before any rows.
    return Robolectric.buildActivity(PickerActivity::class.java).setup().get().also { settle { it.ready() || results.received.isNotEmpty() } }
}

fun PickerActivity.hasRows() =
    allViews(window.decorView).any { it.id == R.id.recyclerView && it.isShown && ((it as RecyclerView).adapter?.itemCount ?: 0) > 0 }

/**
 * Runs what the main looper has; with [until], also lets the server and image threads answer
 * until it holds (5 s at most).
 */
fun settle(until: (() -> Boolean)? = null) {
    // Without a condition it still runs about 60 ms, so background threads can post. Running out
    // of time does not fail by itself; the caller's asserts do.
    val end = System.currentTimeMillis() + if (until == null) 60 else 5000
    do {
        shadowOf(Looper.getMainLooper()).idle()
        if (until?.invoke() == true) return
        Thread.sleep(10)
    } while (System.currentTimeMillis() < end)
    // One last idle runs whatever was posted during the final sleep.
    shadowOf(Looper.getMainLooper()).idle()
}

fun allViews(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

/** A shown view by id, of the shown screen or tab. */
fun <T : View> PickerActivity.shown(id: Int): T =
    allViews(window.decorView).first { it.id == id && it.isShown }.let { @Suppress("UNCHECKED_CAST") (it as T) }

/** The rows of a list as text: a row's texts, then [x] or [ ] for its check box. */
fun rows(list: RecyclerView): List<String> {
    // Measuring and laying out makes RecyclerView bind its rows. Only rows that fit within 4000 px
    // are listed.
    list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 800, 4000)
    return (0 until list.childCount).map { i ->
        allViews(list.getChildAt(i)).filter { it.visibility == View.VISIBLE }.mapNotNull {
            when (it) {
                is CheckBox -> if (it.isChecked) "[x]" else "[ ]"
                is TextView -> it.text.toString().takeIf { t -> t.isNotEmpty() }
                else -> null
            }
        }.joinToString(" ")
    }
}

/** Taps the row whose texts start with [text]. */
fun tapRow(list: RecyclerView, text: String) {
    // Lays the list out first so that its children exist.
    rows(list)
    val row = (0 until list.childCount).map { list.getChildAt(it) }.first { row ->
        allViews(row).any { it is TextView && it !is CheckBox && it.text.toString() == text }
    }
    (allViews(row).firstOrNull { it is CheckBox && it.isClickable } ?: row).performClick()
    settle()
}

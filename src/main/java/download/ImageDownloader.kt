package download

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.api.ImageApi
import com.kakao.sdk.network.ApiFactory
import com.kakao.sdk.partner.friend.imageloader.model.DecodingResult
import com.kakao.sdk.partner.friend.imageloader.model.DownloadResult
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs image load tasks in the background and hands their results to the main thread through
 * [handler]: message 1 is a success, 2 an error (a failed load leaves the placeholder shown).
 */
class ImageDownloader(val api: ImageApi = ApiFactory.kapi.create(ImageApi::class.java)) {

    /**
     * The main looper lets results touch views.
     */
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Error messages are dropped, so a failed load leaves the placeholder shown.
            if (msg.what != SUCCESS) return
            when (val result = msg.obj) {
                is DecodingResult -> result.bitmap?.let(result.callback)
                is DownloadResult -> result.bitmap?.let { result.target.setImageBitmap(it) }
            }
        }
    }

    fun execute(task: Runnable) {
        executor.execute(task)
    }

    /** Posts [callback] with a snapshot of the non-null bitmaps of [list] to the main thread. */
    fun deliverBitmaps(list: List<Bitmap?>, callback: (List<Bitmap>?) -> Unit) {
        // The copy is made under the list's monitor, so the callback gets a snapshot that later
        // adds do not change.
        val bitmaps = synchronized(list) { list.filterNotNull() }
        handler.post { callback(bitmaps) }
    }

    companion object {
        private const val SUCCESS = 1

        /** Shared by every downloader: a few daemon threads, so they never keep the JVM alive. */
        private val executor: ExecutorService = Executors.newFixedThreadPool(4) { runnable ->
            Thread(runnable, "picker-image").apply { isDaemon = true }
        }
    }
}

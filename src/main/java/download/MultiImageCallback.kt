package download

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One image of a batch: adds the decoded bitmap (nothing on an error) to [callbackList], counts the
 * image as done, and delivers the batch once every one of [imageUrls] is counted.
 * [ref] is the batch's shared lock, so the count and the check happen together.
 */
class MultiImageCallback(
    private val downloader: ImageDownloader,
    private val counter: AtomicInteger,
    private val callbackList: MutableList<Bitmap?>,
    private val imageUrl: String,
    private val imageUrls: List<String?>,
    private val callback: (List<Bitmap>?) -> Unit,
    private val ref: Ref.ObjectRef<Any?>
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val bitmap = if (response.isSuccessful) {
            // use closes the body; a stream that does not decode gives a null bitmap.
            response.body()?.use { BitmapFactory.decodeStream(it.byteStream()) }
        } else null
        if (bitmap != null) {
            ImageLoader.cache.putBitmap(imageUrl, bitmap)
            // Only decoded bitmaps are added, so the batch can be shorter than imageUrls and
            // follows the order of completion.
            callbackList.add(bitmap)
        }
        countDone()
    }

    /**
     * A failure still counts, so one bad image does not hold up the batch.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) = countDone()

    private fun countDone() {
        synchronized(ref) {
            // Delivery happens once, on the last completion, success or failure. With 3 URLs, the
            // third one delivers.
            if (counter.incrementAndGet() == imageUrls.size) {
                downloader.deliverBitmaps(callbackList, callback)
            }
        }
    }
}

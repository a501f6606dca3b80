/*
 * Loads a batch of image URLs and delivers the collected bitmaps to the callback once the shared
 * counter reaches the number of URLs. Null URLs are skipped, and cached URLs add their cached
 * bitmap directly. Any other URL is enqueued for download with a MultiImageCallback, which
 * receives the same counter, list, ref and callback. Whichever path in this loop makes the count
 * equal `imageUrls.size` calls `deliverBitmaps`.
 */
package app.imageloader

import android.graphics.Bitmap
import download.ImageDownloader
import download.ImageLoader
import download.MultiImageCallback
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

internal class BatchLoadTask(
    private val imageUrls: List<String?>,
    private val downloader: ImageDownloader,
    private val callback: (List<Bitmap>?) -> Unit
) : Runnable {
    override fun run() {
        // A synchronized list, because the same list is handed to every enqueued
        // MultiImageCallback as well as filled by this loop.
        val callbackList = Collections.synchronizedList(mutableListOf<Bitmap?>())
        val counter = AtomicInteger()
        val ref = Ref.ObjectRef<Any?>()

        // For an empty list the loop never runs, so nothing here calls deliverBitmaps.
        for (imageUrl in imageUrls) {
            // A missing URL still counts towards completion
            if (imageUrl == null) {
                // A null URL adds no bitmap, so the delivered list can be shorter than
                // `imageUrls`. For example, with three URLs and one null, the count reaches 3 with
                // at most two bitmaps.
                if (counter.incrementAndGet() == imageUrls.size) {
                    downloader.deliverBitmaps(callbackList, callback)
                }
                continue
            }

            if (ImageLoader.cache.getBitmap(imageUrl) == null) {
                downloader.api
                    .downloadImage(imageUrl)
                    .enqueue(
                        MultiImageCallback(
                            downloader,
                            counter,
                            callbackList,
                            imageUrl,
                            imageUrls,
                            callback,
                            ref
                        )
                    )
            } else {
                val bitmap = ImageLoader.cache.getBitmap(imageUrl)

                callbackList.add(bitmap)
                if (counter.incrementAndGet() == imageUrls.size) {
                    downloader.deliverBitmaps(callbackList, callback)
                }
            }
        }
    }
}

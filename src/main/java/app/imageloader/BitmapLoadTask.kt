/*
 * Downloads one image with a blocking call on the running thread, decodes it and stores it in the
 * shared ImageLoader cache. It then posts a DecodingResult that carries the callback to the
 * downloader's handler. Success goes out as message 1. A failed connection and an unsuccessful
 * response both go out as message 2, with an error text and a null bitmap.
 */
package app.imageloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.kakao.sdk.partner.friend.imageloader.model.DecodingResult
import download.ImageDownloader
import download.ImageLoader
import java.io.IOException

internal class BitmapLoadTask(
    private val imageUrl: String,
    private val downloader: ImageDownloader,
    private val callback: (Bitmap) -> Unit
) : Runnable {
    override fun run() {
        val response = try {
            // `execute()` blocks until the response or an IOException arrives.
            downloader.api.downloadImage(imageUrl).execute()
        } catch (e: IOException) {
            // A failed connection is an error result, like an error response.
            downloader.handler.run { sendMessage(obtainMessage(2, DecodingResult(null, e.message, callback))) }
            return
        }

        if (response.isSuccessful) {
            // A successful response with a null body sends no message.
            response.body()?.run {
                // `decodeStream` returns null for data it cannot decode, and that null bitmap is
                // still sent as message 1.
                val bitmap = BitmapFactory.decodeStream(byteStream())
                val result = DecodingResult(bitmap, null, callback)

                // Only writes when the cache does not already return an equal bitmap for this URL.
                if (ImageLoader.cache.getBitmap(imageUrl) != bitmap) {
                    ImageLoader.cache.putBitmap(imageUrl, bitmap)
                }

                // message 1: success
                downloader.handler.run {
                    sendMessage(obtainMessage(1, result))
                }
            }
        } else {
            // The error text is the HTTP status message of the response.
            val result = DecodingResult(null, response.message(), callback)
            // message 2: error
            downloader.handler.run {
                sendMessage(obtainMessage(2, result))
            }
        }
    }
}

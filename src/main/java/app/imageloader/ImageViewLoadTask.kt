/*
 * Downloads one image synchronously, decodes it and caches it under its URL. The result is then
 * posted to the downloader's handler as a DownloadResult that names the target ImageView. A
 * decoded image is sent as message 1. An IOException or an unsuccessful response is sent as
 * message 2, with a null bitmap and the error text.
 */
package app.imageloader

import android.graphics.BitmapFactory
import android.widget.ImageView
import com.kakao.sdk.partner.friend.imageloader.model.DownloadResult
import download.ImageDownloader
import download.ImageLoader
import java.io.IOException

/**
 * ImageView에 이미지 비트맵을 로드할 때 사용되는 Task
 */
internal class ImageViewLoadTask(
    private val target: ImageView,
    private val imageUrl: String,
    private val downloader: ImageDownloader
) : Runnable {
    override fun run() {
        val response = try {
            // This call blocks the thread running the task until the response arrives or an
            // IOException is thrown.
            downloader.api.downloadImage(imageUrl).execute()
        } catch (e: IOException) {
            // A failed connection is an error result, like an error response.
            downloader.handler.run { sendMessage(obtainMessage(2, DownloadResult(null, e.message, target))) }
            return
        }

        if (response.isSuccessful) {
            // If a successful response has no body, no message is posted and the target gets no
            // result.
            response.body()?.run {
                // If the bytes cannot be decoded, the bitmap is null, but it is still cached and
                // posted as success.
                val bitmap = BitmapFactory.decodeStream(byteStream())
                val result = DownloadResult(bitmap, null, target)

                if (ImageLoader.cache.getBitmap(imageUrl) != bitmap) {
                    ImageLoader.cache.putBitmap(imageUrl, bitmap)
                }

                // message 1: success
                downloader.handler.apply {
                    sendMessage(obtainMessage(1, result))
                }
            }
        } else {
            // The error text comes from the HTTP status message.
            val result = DownloadResult(null, response.message(), target)
            // message 2: error
            downloader.handler.run {
                sendMessage(obtainMessage(2, result))
            }
        }
    }
}

package app.image

import android.content.Context
import android.widget.ImageView
import app.imageloader.ImageViewLoadTask
import download.ImageDownloader
import download.ImageLoader

/**
 * Loads an image URL into an ImageView, from the memory cache or else by download (a downloader per
 * load, so a changed base URL is followed).
 */
object ImageCache {
    /**
     * Builder holds no state, so a single shared instance serves every load.
     */
    val defaultBuilder = Builder()

    class Builder {
        /** The context is not kept: views are updated on the main thread by the downloader. */
        fun with(context: Context): Builder = this

        fun load(url: String?, block: Request.() -> Unit) {
            val request = Request().apply(block)
            // Without a target view nothing happens, not even the placeholder.
            val target = request.view ?: return
            // The placeholder goes in before the URL check, so a null or blank URL still shows it.
            if (request.placeholderId != 0) target.setImageResource(request.placeholderId)
            if (url.isNullOrBlank()) return
            // A cache hit is shown at once, with no download.
            val cached = ImageLoader.cache.getBitmap(url)
            if (cached != null) target.setImageBitmap(cached)
            else ImageDownloader().let { it.execute(ImageViewLoadTask(target, url, it)) }
        }
    }

    /** What one load shows: a placeholder drawable, then the image, in the target view. */
    class Request {
        /**
         * Private setters mean these change only through placeholder() and targetView() inside the
         * load block.
         */
        var placeholderId: Int = 0
            private set
        var view: ImageView? = null
            private set

        /** A drawable resource shown until the image arrives; 0 for none. */
        fun placeholder(resId: Int) {
            placeholderId = resId
        }

        fun targetView(imageView: ImageView) {
            view = imageView
        }
    }
}

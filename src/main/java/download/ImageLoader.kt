package download

import android.graphics.Bitmap
import android.util.LruCache

/** The process-wide memory cache of downloaded images, keyed by URL. */
object ImageLoader {
    /**
     * The cache gets an eighth of the max heap, in bytes, capped at Int.MAX_VALUE. A 256 MB heap
     * gives 32 MB.
     */
    val cache = BitmapCache((Runtime.getRuntime().maxMemory() / 8).coerceAtMost(Int.MAX_VALUE.toLong()).toInt())

    /** An LRU cache of bitmaps sized by their bytes. */
    class BitmapCache(maxBytes: Int) {
        private val lru = object : LruCache<String, Bitmap>(maxBytes) {
            // Entries are sized by their bytes, so the limit counts memory, not entries.
            override fun sizeOf(key: String, value: Bitmap) = value.byteCount
        }

        fun getBitmap(url: String): Bitmap? = lru.get(url)

        /** A null bitmap is not stored. */
        fun putBitmap(url: String, bitmap: Bitmap?) {
            if (bitmap != null) lru.put(url, bitmap)
        }
    }
}

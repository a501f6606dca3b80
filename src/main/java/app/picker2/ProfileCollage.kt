/*
 * Draws up to four profile bitmaps into one square ARGB_8888 bitmap that is CXT_IMAGE_SIZE pixels
 * wide and caches the result under the given id. For each image, renderCollage picks a tile Rect
 * from the image count and gets a path from ShapePaths. It then draws that path three times: as a
 * shadow, filled with the image through a BitmapShader, and as a border stroke. The three Paints
 * belong to this singleton and are reconfigured on every call, so their stroke width and shader
 * carry over to the next call.
 */
package app.picker2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.util.LruCache
import app.picker3.ShapePaths

object ProfileCollage {
    private val shadowPaint = Paint()
    private val borderPaint = Paint()
    private val imagePaint = Paint()

    init {
        shadowPaint.color = Color.parseColor("#4a000000")
        shadowPaint.isAntiAlias = true

        borderPaint.color = Color.parseColor("#0c000000")
        borderPaint.isAntiAlias = true
        borderPaint.style = Paint.Style.STROKE

        imagePaint.isAntiAlias = true
        imagePaint.isFilterBitmap = true
    }

    /**
     * Must be assigned before renderCollage runs. Reading it while unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var memoryCache: LruCache<Long, Bitmap>

    fun renderCollage(
        context: Context,
        id: Long,
        profileImages: List<Bitmap?>
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(
            CXT_IMAGE_SIZE, CXT_IMAGE_SIZE,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val path = Path()

        val top = 1
        val left = 1
        // The density-scaled width is truncated to whole pixels. At density 3.0, 0.5 becomes 1.5
        // and is stored as 1. At density 1.0 it becomes 0, which Paint draws as a hairline.
        borderPaint.strokeWidth = (DEFAULT_BORDER_WIDTH * context.resources.displayMetrics.density).toInt().toFloat()

        for (i in profileImages.indices) {
            // size of the imagePath
            canvas.save()
            // The tile width is a fraction of the 110-pixel canvas, truncated. Two images give 68,
            // three give 57 and four give 52.
            val imageWidth: Int = when (profileImages.size) {
                1 -> CXT_IMAGE_SIZE
                2 -> (Math.min(CXT_IMAGE_SIZE, CXT_IMAGE_SIZE) * 30f / 48f).toInt() // (30/48) * image width
                3 -> (Math.min(CXT_IMAGE_SIZE, CXT_IMAGE_SIZE) * 25f / 48f).toInt() // (25/48) * image width
                4 -> (Math.min(CXT_IMAGE_SIZE, CXT_IMAGE_SIZE) * 23f / 48f).toInt() // (23/48) * image width
                else -> Math.min(CXT_IMAGE_SIZE, CXT_IMAGE_SIZE)
            }

            // Layout by count: one image fills the canvas and two sit in the top-left and
            // bottom-right corners. Three put one tile at top centre above two bottom corners, and
            // four fill all corners. More than four gives every tile an empty Rect.
            val pos = when (profileImages.size) {
                1 -> Rect(0, 0, CXT_IMAGE_SIZE, CXT_IMAGE_SIZE)
                2 -> if (i == 0) Rect(0, 0, imageWidth, imageWidth) else Rect(
                    CXT_IMAGE_SIZE - imageWidth, CXT_IMAGE_SIZE - imageWidth,
                    CXT_IMAGE_SIZE, CXT_IMAGE_SIZE
                )

                3 -> {
                    // Centres the top tile horizontally. With 57-pixel tiles, space is (110 - 57)
                    // / 2 = 26, so the tile spans x 26 to 83.
                    val space = (CXT_IMAGE_SIZE - imageWidth) / 2

                    when (i) {
                        0 -> Rect(space, 0, space + imageWidth, imageWidth)
                        1 -> Rect(0, CXT_IMAGE_SIZE - imageWidth, imageWidth, CXT_IMAGE_SIZE)
                        else -> Rect(CXT_IMAGE_SIZE - imageWidth, CXT_IMAGE_SIZE - imageWidth, CXT_IMAGE_SIZE, CXT_IMAGE_SIZE)
                    }
                }

                4 -> {
                    when (i) {
                        0 -> Rect(0, 0, imageWidth, imageWidth)
                        1 -> Rect(CXT_IMAGE_SIZE - imageWidth, 0, CXT_IMAGE_SIZE, imageWidth)
                        2 -> Rect(0, CXT_IMAGE_SIZE - imageWidth, imageWidth, CXT_IMAGE_SIZE)
                        else -> Rect(CXT_IMAGE_SIZE - imageWidth, CXT_IMAGE_SIZE - imageWidth, CXT_IMAGE_SIZE, CXT_IMAGE_SIZE)
                    }
                }

                else -> Rect()

            }

            // Moves the origin to the tile corner plus one pixel on each axis, so the path is
            // drawn in tile-local coordinates. The outer save is undone at the end of the
            // iteration.
            canvas.translate((pos.left + left).toFloat(), (pos.top + top).toFloat())

            // The ShapePaths shape depends on the count and the tile position. One image or four
            // images use shape 0 for every tile.
            val shapeIndex: Int = when (profileImages.size) {
                2 -> {
                    when (i) {
                        0 -> 1
                        else -> 0
                    }
                }

                3 -> {
                    when (i) {
                        0 -> 0
                        1 -> 2
                        else -> 3
                    }
                }

                else -> 0
            }
            // extra inset so the stroke stays inside the tile
            val inset = 2f

            path.set(ShapePaths.getShapePath(shapeIndex))
            // The width and height passed are the tile size minus padding and the 2-pixel inset.
            // With the current zero padding, a 68-pixel tile passes 66.
            ShapePaths.scalePath(
                path,
                (pos.width() - ProfileCollage.dpToPx(context, DEFAULT_PADDING) - inset),
                (pos.height() - ProfileCollage.dpToPx(context, DEFAULT_PADDING) - inset),
                ProfileCollage.dpToPx(context, DEFAULT_BORDER_RADIUS)
            )

            // The shadow is the same path drawn one pixel lower. The nested save keeps that offset
            // away from the image and border.
            canvas.save()
            canvas.translate(0f, 1f)
            canvas.drawPath(path, shadowPaint)
            canvas.restore()

            val matrix = Matrix()
            // Scales the source by tile width over 110 on both axes, so a 110-pixel source fills
            // the tile. With two images the factor is 68/110, about 0.62. Width is used for both
            // axes because every tile is square.
            matrix.postScale(
                pos.width() / CXT_IMAGE_SIZE.toFloat(),
                pos.width() / CXT_IMAGE_SIZE.toFloat()
            )

            // A null image still leaves its shadow drawn but skips the image fill and the border.
            profileImages[i]?.let {
                val shader = BitmapShader(
                    it,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP
                )
                shader.setLocalMatrix(matrix)
                imagePaint.setShader(shader)

                canvas.drawPath(path, imagePaint)
                canvas.drawPath(path, borderPaint)
            }
            canvas.restore()
        }

        // Replaces any earlier entry stored for the same id.
        memoryCache.put(id, bitmap)
        return bitmap
    }

    private const val CXT_IMAGE_SIZE = 110
    private const val DEFAULT_PADDING = 0f
    private const val DEFAULT_BORDER_RADIUS = 0f
    /**
     * Values are in dp and are converted with the display density.
     */
    private const val DEFAULT_BORDER_WIDTH = 0.5f

    /**
     * For example, 2 dp at density 3.0 gives 6 px.
     */
    fun dpToPx(context: Context, dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }
}

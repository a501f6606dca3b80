/*
 * Draws its image clipped to a shape path, with an optional solid fill behind and a stroked border
 * on top. Colours and border width are read once from XML attributes in init. onSizeChanged then
 * scales the shape from `getShapePath(0)` into clip, fill and border paths for the current size.
 * onDraw uses those paths in a fixed order: fill, then the image masked inside an offscreen layer,
 * then the border. Before API 28 the mask keeps what lies inside the shape; from API 28 it erases
 * an inverted path.
 */
package com.kakao.sdk.partner.friend.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.picker3.ShapePaths.getShapePath
import app.picker3.ShapePaths.scalePath
import com.kakao.sdk.v2.partner.friend.R

class SquircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * The mask shape: the squircle itself before API 28, or the view rectangle minus the squircle
     * from API 28.
     */
    private val clipPath = Path()
    private val borderPath = Path()
    private val fillPath = Path()

    private var maskPaint = Paint()
    private var fillPaint = Paint()
    private var borderPaint = Paint()

    /**
     * 0 means no fill: fillPaint stays unconfigured and fillPath is neither built nor drawn.
     */
    private var fillColor = 0

    /**
     * 0 falls back to the `daynight_gray150a` colour for the border.
     */
    private var borderColor = 0

    /**
     * Kept in dp and converted to pixels with `density` wherever it is used.
     */
    private var borderWidth: Float = 0.5f

    init {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            with(context.obtainStyledAttributes(it, R.styleable.SquircleBorderImageView)) {
                fillColor = getColor(R.styleable.SquircleBorderImageView_squircle_fillColor, 0)
                borderColor = getColor(R.styleable.SquircleBorderImageView_squircle_borderColor, 0)
                // `getDimension` works in pixels, so the default is converted to px and the result
                // back to dp. With no attribute and a density of 3, 0.5 becomes 1.5px and then
                // 0.5dp again.
                borderWidth = getDimension(R.styleable.SquircleBorderImageView_squircle_borderWidth, borderWidth * density) / density
                recycle()
            }
        }

        if (fillColor != 0) {
            with(fillPaint) {
                style = Paint.Style.FILL
                isAntiAlias = true
                color = fillColor
            }
        }

        // DST_IN keeps the image only where the mask is painted, and DST_OUT erases it there. Each
        // mode is paired with the matching form of `clipPath`.
        with(maskPaint) {
            isAntiAlias = true
            color = Color.BLACK
            // From API 28 the clip path is inverted in onSizeChanged, so the outside is cut away instead
            xfermode = PorterDuffXfermode(
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) PorterDuff.Mode.DST_IN else PorterDuff.Mode.DST_OUT
            )
        }

        with(borderPaint) {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = if (borderColor != 0) borderColor else ContextCompat.getColor(context, R.color.daynight_gray150a)
            strokeWidth = borderWidth * density
        }
    }

    /**
     * Neither setter calls invalidate, so a new colour shows on the next draw.
     */
    fun setBorderColor(borderColor: Int) {
        this.borderColor = borderColor
        this.borderPaint.color = borderColor
    }

    fun setFillColor(fillColor: Int) {
        this.fillColor = fillColor
        this.fillPaint.color = fillColor
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // A zero size returns early, so the paths keep their previous geometry.
        if (w == 0 || h == 0)
            return

        val shapePath = getShapePath(0)
        clipPath.reset()
        clipPath.set(shapePath)

        // for border
        borderPath.reset()
        borderPath.set(shapePath)

        // for fill
        if (fillColor != 0) {
            fillPath.reset()
            fillPath.set(shapePath)
        }

        scalePath(clipPath, w.toFloat(), h.toFloat(), 0f)

        // for fill
        if (fillColor != 0) {
            scalePath(fillPath, w.toFloat(), h.toFloat(), 0f)
        }

        // for border
        val borderWidthPixel = borderWidth * density
        // The stroke is centred on its path, so the border gets a size one stroke width smaller
        // and an offset of half a stroke. At density 2 on a 100×100 view, the arguments are 99, 99
        // and 0.5.
        scalePath(borderPath, w.toFloat() - borderWidthPixel, h.toFloat() - borderWidthPixel, borderWidthPixel / 2f)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Even-odd filling of the full rectangle plus the shape covers only the area outside
            // the shape, which DST_OUT then erases.
            clipPath.fillType = Path.FillType.EVEN_ODD
            clipPath.addRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), Path.Direction.CW)
        }
    }

    private val density: Float
        get() = context.resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        if (fillColor != 0) {
            canvas.drawPath(fillPath, fillPaint)
        }
        // The offscreen layer confines the mask's transfer mode to the image pixels, so the fill
        // already drawn below stays untouched.
        val saveCount = canvas
            .saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)

        super.onDraw(canvas)
        canvas.drawPath(clipPath, maskPaint)
        canvas.restoreToCount(saveCount)
        // The border is drawn after the layer is restored, so the mask never cuts it.
        canvas.drawPath(borderPath, borderPaint)
    }
}

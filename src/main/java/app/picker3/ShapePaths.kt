/*
 * Builds outline paths from fixed point tables and caches each path under its type key; scalePath
 * then fits a path into a box. Each table holds a start point followed by groups of three points
 * (two controls and an end), joined as cubic Bézier curves. scalePath transforms the path it
 * receives in place, so passing it a path from getShapePath changes the same object that later
 * calls for that type return.
 */
package app.picker3

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.SparseArray
import kotlin.math.min

object ShapePaths {
    @JvmField
    val pathCache = SparseArray<Path>()
    /**
     * Laid out in a 32 by 32 box: 19 points, so one start and six curves ending on the start
     * point.
     */
    @JvmField
    val iconPoints: Array<PointF> = arrayOf(
        PointF(5.0295334f, 29.660559f),
        PointF(7.855174f, 27.023523f),
        PointF(9.0f, 22.659832f),
        PointF(9.0f, 16.0f),
        PointF(9.0f, 9.340168f),
        PointF(7.855174f, 4.9764776f),
        PointF(5.0295334f, 2.3394415f),
        PointF(7.543037f, 0.6952579f),
        PointF(11.115303f, 0.0f),
        PointF(16.0f, 0.0f),
        PointF(27.884445f, 0.0f),
        PointF(32.0f, 4.115556f),
        PointF(32.0f, 16.0f),
        PointF(32.0f, 27.884445f),
        PointF(27.884445f, 32.0f),
        PointF(16.0f, 32.0f),
        PointF(11.115303f, 32.0f),
        PointF(7.543037f, 31.304743f),
        PointF(5.0295334f, 29.660559f)
    )
    /**
     * Spans about 0 to 384 on both axes: 19 points, so six curves.
     */
    @JvmField
    val roundedSquarePoints: Array<PointF> = arrayOf(
        PointF(383.816f, 206.345f),
        PointF(270.335f, 215.99f),
        PointF(215.891f, 271.217f),
        PointF(206.341f, 383.816f),
        PointF(201.668f, 383.939f),
        PointF(196.888f, 383.999f),
        PointF(192f, 383.999f),
        PointF(50.667f, 383.999f),
        PointF(0.0f, 333.332f),
        PointF(0.0f, 191.999f),
        PointF(0.0f, 55.999f),
        PointF(50.6667f, -0.001f),
        PointF(192f, -0.001f),
        PointF(333.333f, -0.001f),
        PointF(384f, 50.6657f),
        PointF(384f, 191.999f),
        PointF(384f, 196.889f),
        PointF(383.939f, 201.67f),
        PointF(383.816f, 206.344f)
    )
    /**
     * 19 points, so six curves; the last point sits within 0.001 of the start.
     */
    @JvmField
    val bubblePoints: Array<PointF> = arrayOf(
        PointF(189.123f, 0.0f),
        PointF(221.469f, 38.9616f),
        PointF(273.006f, 58.1043f),
        PointF(347.337f, 61.0344f),
        PointF(330.268f, 94.6682f),
        PointF(322.234f, 138.05f),
        PointF(322.234f, 191.997f),
        PointF(322.234f, 250.41f),
        PointF(330.997f, 296.041f),
        PointF(350.0f, 330.369f),
        PointF(320.604f, 368.401f),
        PointF(270.148f, 384.001f),
        PointF(191.806f, 384.001f),
        PointF(50.616f, 384.001f),
        PointF(0.0f, 333.333f),
        PointF(0.0f, 191.998f),
        PointF(0.0f, 56.86f),
        PointF(49.9738f, 0.71f),
        PointF(189.123f, 0.001f)
    )
    /**
     * A single point, used as both ends of the segment that getShapePath adds for type 2.
     */
    @JvmField
    val bubbleTailPoints: Array<PointF> = arrayOf(PointF(384f, 191.997f))
    /**
     * 16 points, so one start and five curves.
     */
    @JvmField
    val blobPoints: Array<PointF> = arrayOf(
        PointF(194.686f, 0.0f),
        PointF(333.976f, 0.642036f),
        PointF(384.0f, 51.5603f),
        PointF(384f, 191.997f),
        PointF(384.0f, 333.333f),
        PointF(333.333f, 384.0f),
        PointF(192f, 384.0f),
        PointF(50.667f, 384.0f),
        PointF(0.0f, 333.333f),
        PointF(0.0f, 191.997f),
        PointF(0.0f, 134.912f),
        PointF(8.92644f, 91.921f),
        PointF(29.7373f, 61.25f),
        PointF(107.69f, 59.2053f),
        PointF(161.362f, 40.0991f),
        PointF(194.686f, -0.0002f)
    )
    /**
     * Spans 0 to 540 on both axes: 13 points, so four curves that end on the start point.
     */
    @JvmField
    val roundedRectPoints: Array<PointF> = arrayOf(
        PointF(270.0f, 540.0f),
        PointF(71.251f, 540.0f),
        PointF(0.0f, 468.754f),
        PointF(0.0f, 270.0f),
        PointF(0.0f, 71.2511f),
        PointF(71.2511f, 0.0f),
        PointF(270.0f, 0.0f),
        PointF(468.754f, 0.0f),
        PointF(540f, 71.2511f),
        PointF(540f, 270.0f),
        PointF(540f, 468.754f),
        PointF(468.754f, 540f),
        PointF(270f, 540f)
    )

    @JvmStatic
    fun scalePath(path: Path, width: Float, height: Float, offset: Float): Path {
        val rectF = RectF()
        val matrix = Matrix()
        val min = min(width, height)
        path.computeBounds(rectF, true)
        matrix.setScale(((min / rectF.width()) * 100.0f) / 100.0f, ((min / rectF.height()) * 100.0f) / 100.0f)
        matrix.postTranslate(offset, offset)
        path.transform(matrix)
        return path
    }

    @JvmStatic
    fun getShapePath(type: Int): Path {
        // A cached path is returned as the same instance each time.
        pathCache.get(type)?.let { return it }
        // Types 1 to 4 choose their own tables. Any other value, including 0 and negatives, gets
        // roundedRectPoints and is cached under that value.
        val pathArray = when (type) {
            1 -> roundedSquarePoints
            2 -> bubblePoints
            3 -> blobPoints
            4 -> iconPoints
            else -> roundedRectPoints
        }
        val path = Path().apply {
            moveTo(pathArray[0].x, pathArray[0].y)
            // 시작점 이후 세 점씩 묶어 베지어 곡선으로 연결
            for (index in 1 until pathArray.size step 3) {
                val control1 = pathArray[index]
                val control2 = pathArray[index + 1]
                val end = pathArray[index + 2]
                cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y)
            }
            // Starts a new contour and adds a zero-length line, because both ends are the same
            // tail point.
            if (type == 2) {
                val tailStart = bubbleTailPoints[0]
                moveTo(tailStart.x, tailStart.y)
                val tailEnd = bubbleTailPoints[0]
                lineTo(tailEnd.x, tailEnd.y)
            }
            // Likewise adds a zero-length contour at (0, 16) for the icon shape.
            if (type == 4) {
                moveTo(0.0f, 16.0f)
                lineTo(0.0f, 16.0f)
            }
            // close() acts on the last contour, which for types 2 and 4 is the added segment
            // rather than the curve.
            close()
        }
        pathCache.put(type, path)
        return path
    }
}

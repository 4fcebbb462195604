/*
 * TabLayout indicator drawable that fills a white, upward-pointing triangle. The triangle is
 * centered in the bounds, with its base on the bottom edge and its tip at the top. The public
 * left, right and height fields copy the bounds used in the last draw.
 */
package app.main.core.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * TabLayout 的三角形指示器：在选中 tab 底部居中画一个向上的实心三角
 *
 * @param width 三角底边宽（px），0 表示与 tab 同宽
 */
open class TriangleTabIndicator(var width: Int) : Drawable() {

    /** 指示器区域左、右边界与高度（px），每次绘制时按 bounds 更新 */
    var left = 0f
    var right = 0f
    var height = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    // TabLayout 以指示器 bounds 的高度为指示器高度：三角高取底边宽的一半
    init {
        // Width 40 gives a starting height of 20 px; width 0 gives a starting height of 0.
        setBounds(0, 0, 0, width / 2)
    }

    override fun draw(canvas: Canvas) {
        left = bounds.left.toFloat()
        right = bounds.right.toFloat()
        height = bounds.height().toFloat()
        // Example: bounds 100..300 with width 40 give a base from 180 to 220 and the tip at x 200;
        // width 0 spans the full bounds.
        val w = if (width == 0) right - left else width.toFloat()
        val centerX = (left + right) / 2
        val path = Path().apply {
            moveTo(centerX - w / 2, bounds.bottom.toFloat())
            lineTo(centerX + w / 2, bounds.bottom.toFloat())
            lineTo(centerX, bounds.bottom - height)
            close()
        }
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Reported as translucent because the pixels outside the triangle stay transparent.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

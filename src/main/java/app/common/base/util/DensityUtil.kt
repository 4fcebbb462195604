/*
 * Converts dp to whole pixels using either the system density or a context's density.
 */
package app.common.base.util

import android.content.Context
import android.content.res.Resources

/**
 * dp 与 px 换算
 */
object DensityUtil {
    /** 按系统屏幕密度把 dp 换成 px */
    fun dpToPx(dp: Float): Int = toPx(dp, Resources.getSystem().displayMetrics.density)

    fun dp2px(context: Context, dp: Int): Int = toPx(dp.toFloat(), context.resources.displayMetrics.density)

    @JvmName("contextDp2px")
    fun Context.dp2px(dp: Int): Int = dp2px(this, dp)

    fun Context.dp2pxFloat(dp: Float): Int = toPx(dp, resources.displayMetrics.density)

    /**
     * Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, so
     * 28 px.
     */
    private fun toPx(dp: Float, density: Float): Int = (dp * density + 0.5f).toInt()
}

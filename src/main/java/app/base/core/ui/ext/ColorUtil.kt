package app.base.core.ui.ext

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * 颜色工具
 */
object ColorUtil {
    /** 取颜色资源的色值 */
    fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}

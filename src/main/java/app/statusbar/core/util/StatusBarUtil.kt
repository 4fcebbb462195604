/*
 * Adjusts an Activity's status bar through deprecated window flags and system UI visibility flags.
 * One method switches between dark and light status bar icons, and the other makes the bar
 * transparent and lets content lay out beneath it.
 */
package app.statusbar.core.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * 状态栏工具
 */
@Suppress("DEPRECATION")
object StatusBarUtil {
    /** light 为 true 时状态栏用深色图标（浅色背景），否则用浅色图标 */
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (light) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // The masked AND clears only the light status bar bit, so other visibility flags
            // already set on the decor view are kept.
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** 透明状态栏，内容延伸到状态栏下 */
    fun setTransparent(activity: Activity) {
        val window = activity.window
        // Translucent status has to be cleared and system bar backgrounds enabled, otherwise the
        // statusBarColor assignment below has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // The flags are ORed into the current value; LAYOUT_FULLSCREEN with LAYOUT_STABLE lets
        // content extend under the status bar.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}

/*
 * Shows a short toast. When an icon resource is given, the standard look is replaced by a centered
 * vertical card with the icon above white text on a rounded, translucent black background.
 */
package app.common.base.util.ext

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

/**
 * Toast 工具；imgResId 不为 0 时文字上方显示该图标。
 */
object ToastUtil {

    fun show(context: Context, msg: String?, imgResId: Int = 0) {
        // A null message shows nothing.
        val text = msg ?: return
        val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
        if (imgResId != 0) {
            val density = context.resources.displayMetrics.density
            // All sizes scale with density: at density 3 the padding is 48 px, the corner radius
            // 24 px, and the gap between icon and text 24 px.
            val padding = (16 * density).toInt()
            @Suppress("DEPRECATION")
            toast.view = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
                background = GradientDrawable().apply {
                    setColor(0xCC000000.toInt())
                    cornerRadius = 8 * density
                }
                addView(ImageView(context).apply { setImageResource(imgResId) })
                addView(TextView(context).apply {
                    this.text = text
                    setTextColor(0xFFFFFFFF.toInt())
                    setPadding(0, (8 * density).toInt(), 0, 0)
                })
            }
            // Only the icon card is centered; a plain toast keeps its default position.
            toast.setGravity(Gravity.CENTER, 0, 0)
        }
        toast.show()
    }

    /**
     * Extension form for a Context, which never passes an icon.
     */
    fun Context.show(msg: String?) = show(this, msg)
}

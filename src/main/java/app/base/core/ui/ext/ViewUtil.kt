package app.base.core.ui.ext

import android.view.View

/**
 * View 显示/隐藏工具
 */
object ViewUtil {
    /** visible 为 true 时显示，否则隐藏（GONE） */
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** gone 为 true 时隐藏（GONE），否则显示 */
    fun setGone(view: View, gone: Boolean) {
        setVisible(view, !gone)
    }

    fun show(view: View) = setVisible(view, true)

    fun hide(view: View) = setVisible(view, false)
}

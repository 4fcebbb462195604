/*
 * Inflates the shared empty-list layout, sets its background color and message, and returns it to
 * be used as a list's empty view.
 */
package app.main.core.module.feature.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.allqj.hsqy.R

/**
 * 列表空布局：layout_empty_view，显示 [text]，背景色为 [bgColorRes]。
 */
@SuppressLint("InflateParams")
fun Context.createEmptyView(text: String, bgColorRes: Int): View {
    // With no parent, the root's layout params are not applied; the container that adds the view
    // sets its size.
    val view = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null)
    view.setBackgroundColor(ContextCompat.getColor(this, bgColorRes))
    view.findViewById<TextView>(R.id.tvError).text = text
    return view
}

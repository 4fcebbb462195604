/*
 * A title-less dialog built entirely in code: a rounded, tinted vertical box with a spinner above
 * a white message label. The label exists from construction, so setMessage works both before and
 * after the dialog is shown. The content view is built only when the dialog's onCreate runs.
 */
package com.dalmevio.mse.activity

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.allqj.hsqy.R

/**
 * 加载框：转圈加提示文字，默认文字“加载中”，可用 [setMessage] 修改。
 */
class LoadingDialog(context: Context) : Dialog(context) {

    /**
     * Used to turn dp into pixels; at density 2.0 the 8 dp top padding becomes 16 px.
     */
    private val density = context.resources.displayMetrics.density

    private val tvMessage = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 14f
        text = context.getString(R.string.loading)
        setPadding(0, (8 * density).toInt(), 0, 0)
    }

    init {
        // Touches outside the dialog do not dismiss it. The back key keeps the Dialog default.
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must come before any content is set, so it runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        val padding = (20 * density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(ContextCompat.getColor(context, R.color.loading_dialog_bg))
                cornerRadius = 8 * density
            }
            addView(ProgressBar(context))
            addView(tvMessage)
        })
        // A transparent window background means only the rounded GradientDrawable shows, without
        // the default dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setMessage(message: CharSequence) {
        tvMessage.text = message
    }
}

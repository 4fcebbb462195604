/*
 * Drives a web page's progress bar and optional loading dialog from the three page-load callbacks.
 */
package app.main.core.module.feature.web

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ProgressBar

/**
 * 网页加载进度：进度条随进度前进，加载完隐藏。
 * @param showDialog 为 true 时页面开始加载显示 [dialog]，加载完关闭
 */
class LoadingProgressHelper(
    private val activity: Activity,
    private val progressBar: ProgressBar,
    private val dialog: Dialog,
    private val showDialog: Boolean
) {

    fun onPageStarted() {
        progressBar.progress = 0
        progressBar.visibility = View.VISIBLE
        // The dialog is not shown while the activity is finishing or when it is already showing.
        if (showDialog && !activity.isFinishing && !dialog.isShowing) dialog.show()
    }

    fun onProgressChanged(progress: Int) {
        progressBar.progress = progress
        // Reaching 100 hides the bar even before onPageFinished arrives.
        progressBar.visibility = if (progress < 100) View.VISIBLE else View.GONE
    }

    fun onPageFinished() {
        progressBar.visibility = View.GONE
        if (dialog.isShowing) dialog.dismiss()
    }
}

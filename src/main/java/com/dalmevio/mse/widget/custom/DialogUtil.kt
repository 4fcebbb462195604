/*
 * Shows a two-button confirm dialog for the 淘房 action, using the points and remaining counts the
 * caller passes.
 */
package com.dalmevio.mse.widget.custom

import android.app.Activity
import androidx.appcompat.app.AlertDialog

object DialogUtil {

    /**
     * 淘房确认框：显示所需淘币、剩余淘币与剩余次数，点“确定”执行 onConfirm
     *
     * @param needPoints 本次所需淘币
     * @param content 剩余淘币（已用/总数）
     * @param content2 出售、出租剩余次数
     */
    fun showConfirm(
        activity: Activity,
        needPoints: String?,
        content: String,
        content2: String,
        onConfirm: () -> Unit
    ): AlertDialog {
        // A null needPoints prints 0 in the title. show() displays the dialog before returning it,
        // and 取消 only dismisses.
        return AlertDialog.Builder(activity)
            .setTitle("淘房需消耗${needPoints ?: 0}淘币")
            .setMessage("剩余淘币：$content\n剩余次数：$content2")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> onConfirm() }
            .show()
    }
}

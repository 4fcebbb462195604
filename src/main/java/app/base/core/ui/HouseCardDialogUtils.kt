/*
 * Builds and shows a house-card confirmation dialog from the dialog_house_card layout. It fills in
 * two text lines, the price and a rounded cover image, then wires up the close and send buttons.
 * The window background is made transparent so the layout's own shape shows through.
 */
package app.base.core.ui

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import app.common.base.util.ui.loadRoundImage
import com.allqj.hsqy.R

object HouseCardDialogUtils {

    /**
     * 房源卡片发送确认弹窗: 显示两行房源信息、价格和封面图。
     * 点击"发送"关闭弹窗后回调 onSend；点击"关闭"只关闭弹窗。
     */
    fun showHouseCardDialog(
        activity: Activity,
        line1: String,
        line2: String,
        price: String,
        coverUrl: String?,
        onSend: (View) -> Unit
    ) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_house_card)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The width is 80% of the screen width in pixels, so a 1080 px screen gives 864 px,
            // and the height wraps the content.
            setLayout(
                (activity.resources.displayMetrics.widthPixels * 0.8f).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        dialog.findViewById<TextView>(R.id.tvHouseCardLine1).text = line1
        dialog.findViewById<TextView>(R.id.tvHouseCardLine2).text = line2
        dialog.findViewById<TextView>(R.id.tvHouseCardPrice).text = price
        // The cover loads in the background with a 4 dp corner radius; a null or blank url keeps
        // the layout's placeholder.
        dialog.findViewById<ImageView>(R.id.ivHouseCardCover).loadRoundImage(activity, coverUrl, 4f)
        dialog.findViewById<TextView>(R.id.tvHouseCardClose).setOnClickListener { dialog.dismiss() }
        // Send dismisses the dialog before calling onSend with the clicked view.
        dialog.findViewById<TextView>(R.id.tvHouseCardSend).setOnClickListener {
            dialog.dismiss()
            onSend(it)
        }
        dialog.show()
    }
}

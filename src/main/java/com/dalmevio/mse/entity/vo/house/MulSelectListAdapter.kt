/*
 * Binds each SelectStr to a row of a multi-select list. Each row shows the item's text, a divider
 * before the next row, and a checkbox image chosen by isSelected.
 */
package com.dalmevio.mse.entity.vo.house

import android.view.View
import com.allqj.hsqy.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.base.core.ui.ext.ViewUtil

class MulSelectListAdapter :
    BaseQuickAdapter<SelectStr, BaseViewHolder>(R.layout.item_rv_select_mul) {
    override fun convert(holder: BaseViewHolder, item: SelectStr) {
        holder.setText(R.id.tvTitle, item.str)

        // the divider line is hidden on the last item
        val v = holder.getView<View>(R.id.line)
        // Both branches are needed because recycled holders keep their last visibility. With 5
        // items, only position 4 hides the line.
        if (holder.adapterPosition >= data.size - 1) {
            ViewUtil.hide(v)
        } else {
            ViewUtil.show(v)
        }

        holder.setImageResource(
            R.id.ivSelect,
            if (item.isSelected) R.drawable.ic_checkbox_district else R.drawable.shape_checkbox_selected_e5
        )

    }
}

/*
 * A white, full-width panel holding a vertical single-select list of strings; tapping a row
 * reports the choice through Listener and then closes the enclosing drop-down menu. setData
 * replaces the rows and moves the selection back to row 0, and selectIndex reads the adapter's
 * first selected position, falling back to 0 when nothing is selected.
 */
package com.dalmevio.mse.activity.qj.dropdown

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allqj.hsqy.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalmevio.mse.activity.qj.common.SelectorAdapter
import com.dalmevio.mse.view.qj.closeDropDownMenu

/**
 * 单选列表面板（排序）：点一项即应用并收起；第 0 项为不排序。
 *
 * @param menuText 菜单名，随 applySortOrFilter 回传
 */
class SortModel(context: Context, private val menuText: String) : FrameLayout(context) {

    interface Listener {
        /**
         * @param isSort 是否选了第 0 项以外的一项
         * @param text 所选文字
         * @param menuText 菜单名
         */
        fun applySortOrFilter(isSort: Boolean, text: String, menuText: String)
    }

    /**
     * Optional; while it is null, a tap still closes the menu but reports nothing.
     */
    private var listener: Listener? = null

    private val adapter: SelectorAdapter<String> = object : SelectorAdapter<String>(
        R.layout.filter_menus_item_row,
        object : SelectorAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Row 0 gives isSort false and every other row gives true, e.g. tapping row 2
                // passes (true, data[2], menuText) while tapping row 0 passes (false, data[0],
                // menuText).
                listener?.applySortOrFilter(position != 0, this@SortModel.adapter.data[position], menuText)
                closeDropDownMenu()
            }

            override fun onItemLongClick(view: View, position: Int) {}
        }) {
        override fun convert(holder: BaseViewHolder, item: String) {
            super.convert(holder, item)
            holder.setText(R.id.tvFilterRow, item)
        }
    }.also { it.setSingleSelect(true) }

    /** 选中项的序号 */
    var selectIndex: Int
        get() = adapter.getSelectedPositions().firstOrNull() ?: 0
        set(value) = adapter.setSelectedPositions(listOf(value))

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Clickable so that touches on the panel's blank area are consumed instead of reaching the
        // views behind it.
        isClickable = true
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SortModel.adapter
        })
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setData(data: Array<String>) {
        adapter.setNewInstance(data.toMutableList())
        // Each new list starts with row 0, the no-sort item, selected.
        selectIndex = 0
    }
}

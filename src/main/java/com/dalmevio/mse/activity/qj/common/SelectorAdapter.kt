/*
 * BaseQuickAdapter that keeps selected positions in a LinkedHashSet. An item click toggles the
 * clicked position (in single mode it replaces the selection), redraws the list and only then
 * calls the optional listener. convert sets each row's itemView.isSelected from the set. The set
 * stores positions, not items, so setNewInstance clears it.
 */
package com.dalmevio.mse.activity.qj.common

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 可选中的列表：点一项切换其选中状态（单选时点哪项就只选哪项），再通知 listener。
 * 选中的项 itemView.isSelected 为 true，布局用 selector 显示两种状态；子类在 convert 里先调 super。
 */
open class SelectorAdapter<T>(
    layoutResId: Int,
    private val listener: OnItemClickListener? = null
) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongClick(view: View, position: Int)
    }

    private var singleSelect = false
    /**
     * Insertion order is kept and returned by getSelectedPositions; clicking 2 and then 0 gives
     * [2, 0].
     */
    private val selected = LinkedHashSet<Int>()

    init {
        setOnItemClickListener { _, view, position ->
            if (singleSelect) {
                selected.clear()
                selected.add(position)
            } else if (!selected.remove(position)) {
                selected.add(position)
            }
            // A full refresh is needed because in single mode the previously selected row also
            // changes state.
            notifyDataSetChanged()
            listener?.onItemClick(view, position)
        }
        setOnItemLongClickListener { _, view, position ->
            listener?.onItemLongClick(view, position)
            // Returning true consumes the long click.
            true
        }
    }

    fun setSingleSelect(single: Boolean) {
        singleSelect = single
    }

    /** 选中的序号，按选中先后 */
    fun getSelectedPositions(): List<Int> = selected.toList()

    fun setSelectedPositions(positions: Collection<Int>) {
        selected.clear()
        // In single mode only the first of the given positions is kept.
        selected.addAll(if (singleSelect) positions.take(1) else positions)
        notifyDataSetChanged()
    }

    override fun setNewInstance(list: MutableList<T>?) {
        // Old positions would point at different items in the new list.
        selected.clear()
        super.setNewInstance(list)
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        // Header count is subtracted so the position matches the data index stored in selected.
        holder.itemView.isSelected = (holder.bindingAdapterPosition - headerLayoutCount) in selected
    }
}

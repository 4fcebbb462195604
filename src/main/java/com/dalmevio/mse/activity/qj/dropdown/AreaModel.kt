/*
 * Abstract drop-down panel with three list columns. The left column picks one district, subclasses
 * fill the other columns, and the reset and confirm buttons call the subclass's pick and confirm.
 * District data arrives through setDistrictData, which calls show at once so the subclass restores
 * its stored selection. Subclasses store confirmed choices as comma-joined ids and read them back
 * through savedIds. The class also provides helpers that build single-pick columns on
 * SelectorAdapter and check-list columns on MulSelectListAdapter, and that map checked rows back
 * to their source items.
 */
package com.dalmevio.mse.activity.qj.dropdown

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allqj.hsqy.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.base.ext.util.get
import com.dalmevio.mse.activity.qj.common.SelectorAdapter
import com.dalmevio.mse.entity.vo.house.MulSelectListAdapter
import com.dalmevio.mse.entity.vo.house.SelectStr
import com.dalmevio.mse.entity.vo.rentdeal.DistrictResponse
import com.dalmevio.mse.view.qj.closeDropDownMenu

/**
 * 分栏选择区域的面板（商圈、区域）：左栏区域单选，其后各栏由子类填充，底部“重置 / 确定”。
 * 已确认的选择按 id 存在子类的 *_KEY 下，打开时从中恢复。
 */
abstract class AreaModel(context: Context, protected val tabType: String) : FrameLayout(context) {

    /**
     * Empty until setDistrictData is called. Subclasses read it with getOrNull, so an index of -1
     * or an out-of-range index yields nothing.
     */
    protected var districts: List<DistrictResponse.District> = emptyList()

    protected val rvDistrict: RecyclerView
    protected val rvMiddle: RecyclerView
    protected val rvRight: RecyclerView

    init {
        LayoutInflater.from(context).inflate(R.layout.filter_menus_district, this, true)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Being clickable, the panel consumes touches instead of letting them reach views
        // underneath.
        isClickable = true
        rvDistrict = findViewById(R.id.rvFilterDistrict)
        rvMiddle = findViewById(R.id.rvFilterMiddle)
        rvRight = findViewById(R.id.rvFilterRight)
        listOf(rvDistrict, rvMiddle, rvRight).forEach { it.layoutManager = LinearLayoutManager(context) }
        // Reset only clears the panel through pick(-1). The stored selection stays as it is until
        // confirm.
        findViewById<View>(R.id.tvFilterReset).setOnClickListener { pick(-1) }
        findViewById<View>(R.id.tvFilterConfirm).setOnClickListener {
            // The choice is committed before the menu closes.
            confirm()
            closeDropDownMenu()
        }
    }

    /** 区域数据到达后显示，并恢复已存的选择 */
    fun setDistrictData(list: List<DistrictResponse.District>) {
        districts = list
        show()
    }

    /** 打开时恢复已存的选择 */
    abstract fun show()

    fun hide() {}

    /** 清空已确认的选择与面板 */
    abstract fun reset()

    /** 面板选第 index 个区域（-1 为不选），其后各栏随之清空 */
    protected abstract fun pick(index: Int)

    /** 确定：记下并存好面板上的选择，交给监听者 */
    protected abstract fun confirm()

    /**
     * A blank stored value splits to [""] and filters down to empty; "12,34" gives ["12", "34"].
     */
    protected fun savedIds(key: String): List<String> = context.get(key).split(",").filter { it.isNotBlank() }

    /** 单选栏 */
    protected fun <T> singleAdapter(text: (T) -> String?, onPick: (Int) -> Unit): SelectorAdapter<T> {
        val click = object : SelectorAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) = onPick(position)
            override fun onItemLongClick(view: View, position: Int) {}
        }
        return object : SelectorAdapter<T>(R.layout.filter_menus_item_row, click) {
            override fun convert(holder: BaseViewHolder, item: T) {
                super.convert(holder, item)
                holder.setText(R.id.tvFilterRow, text(item))
            }
        }.also { it.setSingleSelect(true) }
    }

    /** 多选栏，点一项切换勾选 */
    protected fun multiAdapter(): MulSelectListAdapter = MulSelectListAdapter().also { adapter ->
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].isSelected = !adapter.data[position].isSelected
            // The row's own isSelected flag holds the checked state; only the changed row is
            // redrawn.
            adapter.notifyItemChanged(position)
        }
    }

    protected fun <T> MulSelectListAdapter.fill(items: List<T>?, text: (T) -> String?, checked: (T) -> Boolean) {
        // Replaces the rows with one SelectStr per item, with a null label shown as empty text. A
        // null items list is passed on as null.
        setNewInstance(items?.map { SelectStr(text(it) ?: "", checked(it)) }?.toMutableList())
    }

    /**
     * Assumes rows are in the same order as items, so row i's check selects items[i], and rows
     * missing from data count as unchecked. For items [a, b, c] with only row 1 checked, the
     * result is [b].
     */
    protected fun <T> MulSelectListAdapter.checked(items: List<T>?): List<T> =
        items.orEmpty().filterIndexed { i, _ -> data.getOrNull(i)?.isSelected == true }
}

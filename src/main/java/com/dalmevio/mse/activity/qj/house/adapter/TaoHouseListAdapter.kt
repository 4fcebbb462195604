/*
 * Reuses the parent row binding, then shows the tao-house button only in pool mode.
 */
package com.dalmevio.mse.activity.qj.house.adapter

import com.allqj.hsqy.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalmevio.mse.entity.vo.house.HouseVO

/**
 * 房源列表；公盘池模式下每行显示"淘房"按钮（tvTaoHouse，点击由列表的子控件点击处理）
 */
class TaoHouseListAdapter(type: Int, private val isPool: Boolean) : HouseListAdapter(type) {

    override fun convert(holder: BaseViewHolder, item: HouseVO) {
        super.convert(holder, item)
        // Must run after super.convert, which hides the button on every row.
        holder.setGone(R.id.tvTaoHouse, !isPool)
    }
}

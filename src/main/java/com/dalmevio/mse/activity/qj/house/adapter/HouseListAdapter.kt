/*
 * Binds each HouseVO to one row: a title, an info line joined from only the attributes present,
 * and a price whose unit depends on rent versus sale. The checkbox and tao-house button are always
 * hidden here, so subclasses show them after calling super. LoadMoreModule lets the list attach
 * paging.
 */
package com.dalmevio.mse.activity.qj.house.adapter

import com.allqj.hsqy.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalmevio.mse.entity.vo.house.HouseVO

/**
 * 房源列表（可加载更多）
 *
 * @param houseType 0 出售，1 出租；决定价格单位
 */
open class HouseListAdapter(val houseType: Int) :
    BaseQuickAdapter<HouseVO, BaseViewHolder>(R.layout.item_house_row), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: HouseVO) {
        holder.setText(R.id.tvHouseTitle, item.community ?: "")
        // 2室1厅 | 89㎡ | 5/18层 | 区域，缺少的项不显示
        val layout = listOfNotNull(
            item.room?.let { "${it}室" + (item.livingRoom?.let { l -> "${l}厅" } ?: "") },
            item.area?.let { "${it}㎡" },
            item.floor?.let { f -> item.topFloor?.let { "$f/${it}层" } ?: "${f}层" },
            item.region
        )
        // For example, room 2, livingRoom null, area 89, floor 5, topFloor null and region null
        // give "2室 | 89㎡ | 5层".
        holder.setText(R.id.tvHouseInfo, layout.joinToString(" | "))
        // 出租按月租金，出售按总价（万）
        val isRent = (item.type ?: if (houseType == 1) "出租" else "出售") == "出租"
        // item.type wins when present and houseType is used only when it is null; e.g. type null,
        // houseType 1, price 3000 gives "3000元/月", and a null price gives empty text.
        holder.setText(R.id.tvHousePrice, item.price?.let { if (isRent) "${it}元/月" else "${it}万" } ?: "")
        holder.setGone(R.id.cbHouse, true)
        holder.setGone(R.id.tvTaoHouse, true)
    }
}

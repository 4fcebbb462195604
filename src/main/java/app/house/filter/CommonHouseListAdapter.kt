/*
 * House picker built on the house list adapter. In single-pick mode the checkbox is hidden and a
 * tap reports the house. In multi-pick mode a tap toggles the item's isSelected flag and reports
 * the change. In legwork mode, houses whose id is already in filterList appear checked and
 * disabled, and taps on them are ignored.
 */
package app.house.filter

import android.widget.CheckBox
import com.allqj.hsqy.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalmevio.mse.activity.qj.house.adapter.HouseListAdapter
import com.dalmevio.mse.entity.dto.HouseItem
import com.dalmevio.mse.entity.vo.house.HouseVO

/**
 * 选房列表
 *
 * @param type 0 出售，1 出租
 * @param isHide 为 true 时是单选：不显示勾选框，点击一条即 [houseClickListener].onHouseSelected
 * @param isLegwork 外勤选房：[filterList] 中已选过的房源显示为已勾选，不能再取消
 * @param filterList 调用方已选的房源（HouseItem）
 */
class CommonHouseListAdapter(
    type: Int,
    private val isHide: Boolean,
    private val isLegwork: Boolean,
    private val filterList: ArrayList<HouseItem>
) : HouseListAdapter(type) {

    /** 单选时点击房源的回调 */
    var houseClickListener: HouseClickListener? = null

    /** 多选时勾选/取消勾选的回调 */
    var houseCheckListener: HouseSelectListener? = null

    init {
        setOnItemClickListener { _, _, position ->
            val item = getItem(position)
            if (isHide) {
                houseClickListener?.onHouseSelected(item)
            } else if (!isPicked(item)) {
                item.isSelected = !item.isSelected
                // The position given excludes headers, so the header count is added to refresh the
                // right row.
                notifyItemChanged(position + headerLayoutCount)
                houseCheckListener?.onHouseChildAction(item.isSelected, item)
            }
        }
    }

    /**
     * Houses match by id, and only when isLegwork is true; otherwise no house counts as picked.
     */
    private fun isPicked(item: HouseVO) = isLegwork && filterList.any { it.id == item.id }

    override fun convert(holder: BaseViewHolder, item: HouseVO) {
        super.convert(holder, item)
        holder.setGone(R.id.cbHouse, isHide)
        val picked = isPicked(item)
        holder.getView<CheckBox>(R.id.cbHouse).apply {
            // The checkbox is reset on every bind because a recycled holder still shows the
            // previous item's state.
            isChecked = item.isSelected || picked
            isEnabled = !picked
        }
    }
}

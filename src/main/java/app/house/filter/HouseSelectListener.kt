/*
 * Multi-pick callback that adds check toggles and an optional reset hook; the single-pick tap does
 * nothing by default.
 */
package app.house.filter

import com.dalmevio.mse.entity.vo.house.HouseVO

/**
 * 多选房源回调：勾选/取消勾选一条房源，以及筛选重置
 */
interface HouseSelectListener : HouseClickListener {
    /**
     * @param selected 勾选后为 true，取消为 false
     */
    fun onHouseChildAction(selected: Boolean, houseVO: HouseVO)

    fun onFilterReset() {}

    override fun onHouseSelected(houseVO: HouseVO) {}
}

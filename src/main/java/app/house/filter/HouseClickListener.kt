/*
 * Callback for single-pick lists, fired with the tapped house.
 */
package app.house.filter

import com.dalmevio.mse.entity.vo.house.HouseVO

/**
 * 单选房源回调：点击一条房源即选中它
 */
interface HouseClickListener {
    fun onHouseSelected(houseVO: HouseVO)
}

/*
 * Holds one page of house rows and its paging info; either may be null.
 */
package com.dalmevio.mse.entity

import com.dalmevio.mse.entity.vo.house.HouseVO
import com.dalmevio.mse.entity.vo.house.PageInfo

/**
 * 我的店铺房源列表的一页
 */
class StoreHouseListVO {
    var list: MutableList<HouseVO>? = null
    var pageInfo: PageInfo? = null
}

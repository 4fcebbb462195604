package com.dalmevio.mse.entity.vo.house

import java.io.Serializable

/**
 * 店铺已有房源数：出售、出租各多少条
 */
data class StoreHouseNum(
    val storeSaleNum: Int = 0,
    val storeRentNum: Int = 0
) : Serializable

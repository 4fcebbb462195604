/*
 * Pairs one page of house records with its paging info and an optional store count.
 */
package com.dalmevio.mse.entity.vo.house

data class ListResult(
    val list: ArrayList<HouseVO>,
    val storeHouseNum: StoreHouseNum? = null,
    val pageInfo: PageInfo
)

/*
 * A nested response model: the outer data wraps an inner data list, so districts are reached as
 * data.data. The business and region lists default to null and may be absent, so readers such as
 * HouseFilterSearchActivity guard them with orEmpty before flattening.
 */
package com.dalmevio.mse.entity.vo.rentdeal

/**
 * /data/getBusiness 与 /data/getAllCommunityList 的返回：`data.data` 为区域列表，
 * 前者每个区域带商圈（business），后者带片区（region）及其小区（community）。
 */
class DistrictResponse(val data: Data) {

    class Data(val data: ArrayList<District>)

    /** 区域 */
    class District(
        val id: String,
        val district_name: String?,
        val business: ArrayList<Business>? = null,
        val region: ArrayList<Region>? = null
    )

    /** 商圈 */
    class Business(val id: String, val business_name: String?, val district_id: String?)

    /** 片区 */
    class Region(
        val id: String,
        val region_name: String?,
        val district_id: String?,
        val community: ArrayList<Community>? = null
    )

    /** 小区 */
    class Community(val id: String, val community_name: String?, val district_id: String?, val region_id: String?)
}

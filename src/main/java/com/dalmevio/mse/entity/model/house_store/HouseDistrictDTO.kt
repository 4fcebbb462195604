/*
 * A plain mutable holder for a district, region and community id, all nullable.
 */
package com.dalmevio.mse.entity.model.house_store

/**
 * 区域筛选条件的一项（HouseFilterDTO.community 的元素）：区域、片区、小区
 */
class HouseDistrictDTO {
    var districtId: String? = null
    var regionId: String? = null
    var communityId: String? = null
}

/*
 * A plain mutable holder for a district id, a business id and a business name, all nullable.
 */
package com.dalmevio.mse.entity.dto.house

/**
 * 商圈筛选条件的一项（HouseFilterDTO.businessInfo 的元素）
 */
class HouseBusinessDTO {
    var district_id: String? = null
    var business_id: String? = null
    var business_name: String? = null
}

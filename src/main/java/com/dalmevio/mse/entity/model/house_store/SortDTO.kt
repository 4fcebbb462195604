/*
 * Four nullable sort keys, each left null unless it is the one chosen.
 */
package com.dalmevio.mse.entity.model.house_store

/**
 * 排序条件（HouseFilterDTO.sort），取值 "asc" / "desc"，只设所选一项
 */
class SortDTO {
    var price: String? = null
    var area: String? = null
    var floor: String? = null
    var lastHiddenTime: String? = null
}

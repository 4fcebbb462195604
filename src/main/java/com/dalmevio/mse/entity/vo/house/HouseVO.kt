/*
 * Holds one house listing as a mutable record that can be passed through Java serialization. Most
 * fields are nullable strings, so values such as price, area and floor are kept as text and must
 * be parsed before any arithmetic.
 */
package com.dalmevio.mse.entity.vo.house

import java.io.Serializable

/**
 * The class is open so it can be subclassed. Every field type here (String, Long, Array<String>,
 * Boolean) is itself serializable, which the object needs in order to be written out.
 */
open class HouseVO : Serializable {

    var poolStatus: String? = null
    var id: String? = null
    var floor: String? = null
    var topFloor: String? = null
    var room: String? = null
    var livingRoom: String? = null
    var direction: String? = null
    var region: String? = null
    var purpose: String? = null
    var district: String? = null
    var type: String? = null
    var area: String? = null
    var tag: Array<String>? = null
    var imageTag: String? = null
    /**
     * Unlike most fields, these two default to an empty string rather than null.
     */
    var userName: String = ""
    var department: String = ""
    var status: String? = null
    var createTime: Long? = null
    val address: String? = null
    var unitPrice: String? = null
    val ownerPhone: String? = null
    var visitDesc: String? = null
    val keyCode: String? = null
    val title: String? = null
    var price: String? = null
    var averagePrice: String? = null
    val inputUsername: String? = null
    var public: String? = null
    val ownerName: String? = null
    var coverImageUrl: String? = null
    val houseQuality: String? = null
    val contractCode: String? = null
    val ownerGender: String? = null
    var houseSatisfaction: String? = null
    val roomCode: String? = null
    var community: String? = null
    var houseComment: String? = null
    var districtId: String? = null
    var documentId: String? = null
    var regionId: String? = null
    var communityId: String? = null
    val entrustCode: String? = null
    /**
     * Declared as Boolean through its false initializer.
     */
    var ifMyStore = false
    var isSelected: Boolean = false
}

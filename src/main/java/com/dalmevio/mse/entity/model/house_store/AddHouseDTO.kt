/*
 * A request body carrying the token and a nullable list of house ids.
 */
package com.dalmevio.mse.entity.model.house_store

import android.content.Context
import com.dalmevio.mse.entity.base.BaseRequest

/**
 * 店铺添加房源，houseIds 为所选房源 id
 */
class AddHouseDTO(context: Context) : BaseRequest(context) {
    var houseIds: List<String>? = null
}

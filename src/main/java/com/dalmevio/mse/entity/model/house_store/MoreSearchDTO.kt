/*
 * A request body with the inherited token and a type that stays null until set.
 */
package com.dalmevio.mse.entity.model.house_store

import android.content.Context
import com.dalmevio.mse.entity.base.BaseRequest

/**
 * 筛选项查询条件，type 为 "出售" / "出租"
 */
class MoreSearchDTO(context: Context) : BaseRequest(context) {
    var type: String? = null
}

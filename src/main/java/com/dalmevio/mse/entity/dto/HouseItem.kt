package com.dalmevio.mse.entity.dto

import java.io.Serializable

/**
 * 外勤/带看已选房源(选房页之间通过 Intent 的 "houseNumber" 传递)
 */
data class HouseItem(
    val contractCode: String?,  //String  合同编号
    val type: String?,          //String  房源类型(出售/出租)
    val id: String?,            //String  房源id
    val community: String? = null //String  小区名称
) : Serializable

package com.dalmevio.mse.entity.vo.house

import java.io.Serializable

/**
 * 分页信息：当前页与总条数
 */
data class PageInfo(
    val page: Int = 1,
    val total: Int = 0
) : Serializable

/*
 * Holds one request string and a project marker with a fixed default.
 */
package com.dalmevio.mse.entity.dto.hsl

data class OSCheckRealNameDTO(
    val requestParam: String,
    val projectMark: String = "qianjia"
) {
}

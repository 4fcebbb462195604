/*
 * Groups three integer lists, named for city, state and type.
 */
package com.dalmevio.mse.entity.dto.share

data class ArticlePageDTO(
    val cityList: List<Int>,
    val stateList: List<Int>,
    val typeList: List<Int>
) {

}

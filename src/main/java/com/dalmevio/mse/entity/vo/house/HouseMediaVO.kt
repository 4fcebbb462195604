package com.dalmevio.mse.entity.vo.house

import i.l.a.x.f0.i1

/**
 * 视频图片实体
 */
data class HouseMediaVO(

    val imgInfo: ArrayList<String>? = null,
    var videoInfo: String? = null,
    val vrInfo: String? = null,
    val vrCover: String? = null,
    var houseId: String? = null,
    var origList: ArrayList<i1>? = null,
    var videoImg: String? = null,
    var houseImgList: ArrayList<i1> = arrayListOf(),
    var houseTypeImgInfo: ArrayList<String>? = null,
    var houseTypeList: ArrayList<i1> = arrayListOf()
)

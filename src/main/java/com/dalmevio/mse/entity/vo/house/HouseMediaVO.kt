package com.dalmevio.mse.entity.vo.house

/**
 * 视频图片实体
 */
data class HouseMediaVO(

    val imgInfo: ArrayList<String>? = null,
    var videoInfo: String? = null,
    val vrInfo: String? = null,
    val vrCover: String? = null,
    var houseId: String? = null,
    var origList: ArrayList<HouseImgVO>? = null,
    var videoImg: String? = null,
    var houseImgList: ArrayList<HouseImgVO> = arrayListOf(),
    var houseTypeImgInfo: ArrayList<String>? = null,
    var houseTypeList: ArrayList<HouseImgVO> = arrayListOf()
)

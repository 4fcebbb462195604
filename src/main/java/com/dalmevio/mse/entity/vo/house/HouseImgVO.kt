package com.dalmevio.mse.entity.vo.house

/**
 * 房源资料（HouseMediaVO）图片列表的一项
 */
class HouseImgVO

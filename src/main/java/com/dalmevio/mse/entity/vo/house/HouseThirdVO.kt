package com.dalmevio.mse.entity.vo.house

/**
 * 第三方放房源详情
 */
data class HouseThirdVO(
    val errorReason: String? = null, //推送失败原因
    val houseId: String? = null, //房源id
    val platformName: String? = null,//平台名称(中文)
    val pushStatus: String? = null,//中文
    val pushTime: String? = null,//推送时间
    val requestValue: String? = null,//请求值
    val responseValue: String? = null,//回复值
    val id: String? = null,
    val platform: String? = null,//第三方平台标记
)

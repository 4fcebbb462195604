package com.dalmevio.mse.api

/**
 * 供 post 使用的完整接口地址。
 */
object UrlManager {

    /** 淘房所需积分查询（返回 TaoPoolVO）。 */
    fun getTaoPoints(): String = ErpRetrofitClient.BASE_URL + "V1/housePool/taoPoints"

    /** 淘房（从公盘领取房源）。 */
    fun getTaoPool(): String = ErpRetrofitClient.BASE_URL + "V1/housePool/taoHouse"
}

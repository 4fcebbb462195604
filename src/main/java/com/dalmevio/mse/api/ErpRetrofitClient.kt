package com.dalmevio.mse.api

/**
 * ERP 接口客户端：以 [BASE_URL] 为基地址的 Gson Retrofit。
 * 无前导 "/" 的路径接在基地址路径之后，"/" 开头的从主机根开始，完整 URL 不用基地址。
 */
object ErpRetrofitClient {

    const val BASE_URL = "https://erp.homeco.example/erp/"

    private val retrofit by lazy { ApiHttpClient.retrofit(BASE_URL) }

    fun <T> getService(service: Class<T>): T = retrofit.create(service)
}

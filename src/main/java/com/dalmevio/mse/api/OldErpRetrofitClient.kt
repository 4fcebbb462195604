package com.dalmevio.mse.api

/**
 * 老 ERP 接口客户端（房源操作等）：以 [BASE_URL] 为基地址的 Gson Retrofit。
 */
object OldErpRetrofitClient {

    const val BASE_URL = "https://olderp.homeco.example/"

    private val retrofit by lazy { ApiHttpClient.retrofit(BASE_URL) }

    fun <T> getService(service: Class<T>): T = retrofit.create(service)
}

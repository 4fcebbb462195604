package com.dalmevio.mse.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * ERP 接口客户端：以 [BASE_URL] 为基地址的 Gson Retrofit。
 * 无前导 "/" 的路径接在基地址路径之后，"/" 开头的从主机根开始，完整 URL 不用基地址。
 */
object ErpRetrofitClient {

    const val BASE_URL = "https://erp.homeco.example/erp/"

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(ApiHttpClient.client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> getService(service: Class<T>): T = retrofit.create(service)
}

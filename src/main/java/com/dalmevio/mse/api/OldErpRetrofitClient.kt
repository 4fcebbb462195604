package com.dalmevio.mse.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 老 ERP 接口客户端（房源操作等）：以 [BASE_URL] 为基地址的 Gson Retrofit。
 */
object OldErpRetrofitClient {

    const val BASE_URL = "https://olderp.homeco.example/"

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(ApiHttpClient.client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> getService(service: Class<T>): T = retrofit.create(service)
}

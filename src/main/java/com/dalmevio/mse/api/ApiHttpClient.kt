/*
 * Builds one OkHttpClient lazily and shares it among Retrofit instances made by retrofit(). Its
 * interceptor reads the system property on every request, so setting or clearing the property
 * takes effect on the next call without rebuilding any client.
 */
package com.dalmevio.mse.api

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 所有接口客户端（ErpRetrofitClient、OldErpRetrofitClient 与 post）共用的 OkHttpClient。
 */
object ApiHttpClient {

    /** 系统属性名：设置后所有请求都改发到该地址（如 "http://127.0.0.1:PORT/"）。 */
    const val SERVER_PROPERTY = "hsqy.server"

    val client: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor(ServerInterceptor).build()
    }

    /** 以 [baseUrl] 为基地址、共用 [client] 的 Gson Retrofit */
    fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * 设置了 [SERVER_PROPERTY] 时，把每个请求（相对、根路径与任意主机的绝对地址）的
     * scheme/host/port 换成该地址，路径与查询参数保持不变。
     */
    object ServerInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // If the property is unset or does not parse as an HTTP URL, the request goes out
            // unchanged.
            val server = System.getProperty(SERVER_PROPERTY)?.toHttpUrlOrNull()
                ?: return chain.proceed(request)
            val url = request.url.newBuilder()
                .scheme(server.scheme)
                .host(server.host)
                .port(server.port)
                .build()
            return chain.proceed(request.newBuilder().url(url).build())
        }
    }
}

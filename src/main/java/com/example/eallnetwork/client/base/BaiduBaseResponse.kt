package com.example.eallnetwork.client.base

import com.google.gson.annotations.SerializedName

/**
 * 百度人脸接口的返回体：error_code 为 0 表示成功，result 为业务数据。
 */
class BaiduBaseResponse<T>(
    @SerializedName("error_code") val errorCode: Int? = null,
    @SerializedName("error_msg") val errorMsg: String? = null,
    val result: T? = null
)

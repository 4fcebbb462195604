/*
 * Holds the server envelope and decides success by comparing statusCode with one fixed string.
 */
package com.example.eallnetwork.client.base

/**
 * 服务端统一返回体：`{"statusCode":"1000","message":…,"result":…}`，statusCode 为 "1000" 表示成功。
 */
class BaseResponse<T>(
    val statusCode: String? = null,
    val message: String? = null,
    val result: T? = null
) {
    /**
     * A null code, or any other code such as "2001", counts as failure.
     */
    fun isSuccess(): Boolean = statusCode == SUCCESS_CODE

    companion object {
        const val SUCCESS_CODE = "1000"
    }
}

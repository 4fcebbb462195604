/*
 * Gives repositories two steps: a guard that turns thrown exceptions into BaseResult.Error, and a
 * mapper from the server envelope to BaseResult.
 */
package com.example.eallnetwork.client.base

import kotlinx.coroutines.CancellationException

/**
 * 仓库基类：safeApiCall 把任何失败（网络不通、HTTP 错误、解析失败）转成 BaseResult.Error，
 * executeResponse 按 statusCode 拆开服务端返回体。
 */
open class BaseRepository {

    suspend fun <T> safeApiCall(call: suspend () -> BaseResult<T>): BaseResult<T> {
        return try {
            call()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // errCode is null for local failures, while server errors carry their statusCode.
            BaseResult.Error(ResultException(null, e.message ?: e.toString()))
        }
    }

    fun <T> executeResponse(response: BaseResponse<T>): BaseResult<T> {
        return if (response.isSuccess()) {
            BaseResult.Success(response.result)
        } else {
            BaseResult.Error(ResultException(response.statusCode, response.message))
        }
    }
}

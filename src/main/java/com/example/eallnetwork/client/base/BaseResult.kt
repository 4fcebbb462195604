/*
 * Error extends BaseResult<Nothing>, so through out variance it fits any BaseResult<T>.
 */
package com.example.eallnetwork.client.base

/**
 * 接口调用结果：Success 携带解析后的 result，Error 携带错误码与错误信息。
 */
sealed class BaseResult<out T> {
    data class Success<out T>(val data: T?) : BaseResult<T>()
    data class Error(val exception: ResultException?) : BaseResult<Nothing>()
}

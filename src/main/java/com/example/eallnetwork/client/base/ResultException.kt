package com.example.eallnetwork.client.base

/**
 * 接口失败信息：errCode 为服务端 statusCode（网络异常时为 null），errMsg 为服务端 message 或异常信息。
 */
class ResultException(val errCode: String?, val errMsg: String?) : Exception(errMsg)

/*
 * A base repository that supplies common fields for each request: platform "android", plus the
 * token read from the current activity, or empty when there is none. It also gives a
 * receiver-style form of executeResponse.
 */
package com.dalmevio.mse.api

import app.base.core.ui.ext.ActivityUtil
import com.common.base.ext.util.get
import com.example.eallnetwork.client.base.BaseRepository
import com.example.eallnetwork.client.base.BaseResponse
import com.example.eallnetwork.client.base.BaseResult

/**
 * 老 ERP 仓库基类：每个请求最后附带 [getMap] 的公共字段（作为请求头发送），
 * 并可用扩展形式 `response.executeResponse()` 拆开返回体。
 */
open class ErpRepository : BaseRepository() {

    /** 每个请求都带上的公共字段：平台与登录用户的 token（会话取自当前页面）。 */
    fun getMap(): Map<String, String> =
        hashMapOf("platform" to "android", "token" to ActivityUtil.currentActivity?.get("token").orEmpty())

    /**
     * The extension compiles to a method taking BaseResponse as its first parameter, so a distinct
     * JVM name keeps it from clashing with the executeResponse it forwards to.
     */
    @JvmName("executeResponseExt")
    fun <T> BaseResponse<T>.executeResponse(): BaseResult<T> = executeResponse(this)
}

/*
 * A base request body whose token is read from the given context at construction.
 */
package com.dalmevio.mse.entity.base

import android.content.Context
import com.common.base.ext.util.get

/**
 * 请求体基类：带上当前登录用户的公共字段（token 取自会话）。
 */
open class BaseRequest(context: Context) {
    var token: String = context.get("token")
}

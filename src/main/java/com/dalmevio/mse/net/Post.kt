/*
 * Sends a form-encoded POST through ApiHttpClient.client and reports the answer on the main
 * thread. The form holds the caller's params plus a token field. The target is resolved against
 * ErpRetrofitClient.BASE_URL and the call is queued asynchronously. Every outcome, even an
 * unresolvable URL, reaches success or error through a main-looper Handler.
 */
package com.dalmevio.mse.net

import android.os.Handler
import android.os.Looper
import app.base.core.ui.ext.ActivityUtil
import com.common.base.ext.util.get
import com.dalmevio.mse.api.ApiHttpClient
import com.dalmevio.mse.api.ErpRetrofitClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 以表单方式 POST [params] 和登录用户的 token（会话取自当前页面），应答以字符串回调；两个回调都在主线程执行。
 * [url] 可为完整地址，也可为相对 ErpRetrofitClient.BASE_URL 的路径（"/" 开头则从主机根开始）。
 * HTTP 非 2xx 或网络失败时回调 [error]（应答体或异常信息）。
 */
fun post(
    url: String,
    params: Map<String, String>?,
    success: (String) -> Unit,
    error: ((String) -> Unit)? = null
) {
    val main = Handler(Looper.getMainLooper())
    val form = FormBody.Builder().apply {
        params?.forEach { (k, v) -> add(k, v) }
        // A token key in params is not replaced, so both fields are sent. When there is no current
        // activity, the token is an empty string.
        add("token", ActivityUtil.currentActivity?.get("token").orEmpty())
    }.build()
    // resolve returns null when url cannot be turned into a well-formed http or https URL.
    val target = ErpRetrofitClient.BASE_URL.toHttpUrl().resolve(url)
    if (target == null) {
        main.post { error?.invoke("bad url: $url") }
        return
    }
    val request = Request.Builder().url(target).post(form).build()
    ApiHttpClient.client.newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            main.post { error?.invoke(e.message ?: e.toString()) }
        }

        override fun onResponse(call: Call, response: Response) {
            val body = try {
                // use closes the response even when reading fails. A failed read then takes the
                // same error path as a network failure.
                response.use { it.body?.string().orEmpty() }
            } catch (e: IOException) {
                return onFailure(call, e)
            }
            main.post { if (response.isSuccessful) success(body) else error?.invoke(body) }
        }
    })
}

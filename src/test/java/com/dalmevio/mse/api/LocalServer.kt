/*
 * Provides a JUnit rule that runs a MockWebServer per test and publishes its base URL through a
 * system property, plus a helper that polls main-looper callbacks.
 */
package com.dalmevio.mse.api

import android.os.Looper
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** 每个测试前启动本地 MockWebServer 并让所有请求改发到它，测试后清除属性并关闭。 */
class LocalServer : ExternalResource() {
    val server = MockWebServer()

    override fun before() {
        server.start()
        System.setProperty(ApiHttpClient.SERVER_PROPERTY, server.url("/").toString())
    }

    override fun after() {
        // Cleared before shutdown so no later test sends requests to a stopped server.
        System.clearProperty(ApiHttpClient.SERVER_PROPERTY)
        server.shutdown()
    }
}

/** 反复推进主线程 Looper（[idle]，间隔 20ms）直到 [cond] 成立或过了 5 秒，再推进一次并断言 [cond] 成立。 */
fun waitFor(idle: () -> Unit = { shadowOf(Looper.getMainLooper()).idle() }, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!cond() && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(20)
    }
    idle()
    assertTrue(cond())
}

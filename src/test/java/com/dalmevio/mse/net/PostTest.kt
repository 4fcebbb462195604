/*
 * Drives the callback-based post helper against the local server: a form post that succeeds, a 500
 * that reaches the error callback, and a call after shutdown. Callbacks arrive on the main looper,
 * so each call is followed by awaitMain until the callback has added to got.
 */
package com.dalmevio.mse.net

import android.os.Looper
import com.common.base.ext.util.put
import com.dalmevio.mse.activity.BaseActivity
import com.dalmevio.mse.api.LocalServer
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PostTest {
    @get:Rule val local = LocalServer()
    private val server get() = local.server

    /**
     * Unlike waitFor, this returns silently on timeout; the assertions after it catch a missed
     * callback.
     */
    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun postsFormAndAnswersOnMainThread() {
        // Stores the token that post appends as the last form field of every request below.
        Robolectric.buildActivity(BaseActivity::class.java).setup().get().put("token", "tk")
        server.enqueue(MockResponse().setBody("reply"))
        server.enqueue(MockResponse().setResponseCode(500).setBody("boom"))
        val got = mutableListOf<String>()
        post("V1/myStores/HouseList", mapOf("page" to "1", "type" to "出售"), {
            assertEquals(Looper.getMainLooper(), Looper.myLooper())
            got += it
        })
        awaitMain { got.isNotEmpty() }
        assertEquals(listOf("reply"), got)
        server.takeRequest().let {
            assertEquals("POST /erp/V1/myStores/HouseList HTTP/1.1", it.requestLine)
            // The Chinese value is percent-encoded as UTF-8, and token=tk follows the given
            // fields.
            assertEquals("page=1&type=%E5%87%BA%E5%94%AE&token=tk", it.body.readUtf8())
        }

        // A leading slash skips the /erp prefix, and null params still send the token; the queued
        // 500 goes to the error callback with its body.
        post("/data/getBusiness", null, { got += "ok:$it" }, { got += "error:$it" })
        awaitMain { got.size > 1 }
        assertEquals("error:boom", got[1])
        server.takeRequest().let {
            assertEquals("/data/getBusiness", it.path)
            assertEquals("token=tk", it.body.readUtf8())
        }

        // Shutting the server down makes the next call fail, so only the error callback adds to
        // got.
        server.shutdown()
        post("https://pool.example/V1/x", null, { got += it }, { got += "dead" })
        awaitMain { got.size > 2 }
        assertEquals("dead", got[2])
    }
}

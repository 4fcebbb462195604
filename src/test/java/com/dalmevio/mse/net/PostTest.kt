package com.dalmevio.mse.net

import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PostTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        System.setProperty("hsqy.server", server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty("hsqy.server")
        server.shutdown()
    }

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
            assertEquals("page=1&type=%E5%87%BA%E5%94%AE", it.body.readUtf8())
        }

        post("/data/getBusiness", null, { got += "ok:$it" }, { got += "error:$it" })
        awaitMain { got.size > 1 }
        assertEquals("error:boom", got[1])
        assertEquals("/data/getBusiness", server.takeRequest().path)

        server.shutdown()
        post("https://pool.example/V1/x", null, { got += it }, { got += "dead" })
        awaitMain { got.size > 2 }
        assertEquals("dead", got[2])
    }
}

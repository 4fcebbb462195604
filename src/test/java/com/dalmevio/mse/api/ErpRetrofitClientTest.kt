/*
 * Checks that Retrofit services from ErpRetrofitClient send their calls to the local
 * MockWebServer, keeping method, path, query, token header and JSON or multipart body, and that
 * replies are parsed back into the returned objects. Each step queues one reply before its call
 * and then reads the request with takeRequest, so replies and requests pair up strictly in call
 * order.
 */
package com.dalmevio.mse.api

import app.face.api.FaceService
import app.face.api.FaceTestService
import app.store.houselist.api.ShareApi
import app.task.api.TaskApi
import com.dalmevio.mse.entity.dto.FaceVerifyItemDTO
import com.dalmevio.mse.entity.dto.HouseStoreSetTopDTO
import com.dalmevio.mse.entity.dto.DecisionDTO
import com.dalmevio.mse.entity.dto.task.TaskTagDTO
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

/** Services reached through ErpRetrofitClient; hsqy.server redirects every URL, absolute ones on any host too. */
class ErpRetrofitClientTest {
    /**
     * JUnit needs the rule on a public getter, hence the get: target; the rule starts the server
     * before each test and points the client at it.
     */
    @get:Rule val local = LocalServer()
    private val server get() = local.server

    /**
     * Queues a reply in the statusCode/result envelope with statusCode 1000; result is spliced in
     * as raw JSON, defaulting to the JSON null literal.
     */
    private fun ok(result: String = "null") =
        server.enqueue(MockResponse().setBody("""{"statusCode":"1000","result":$result}"""))

    @Test
    fun taskAndShareCallsKeepMethodPathHeadersAndBody() = runBlocking {
        val task = ErpRetrofitClient.getService(TaskApi::class.java)
        ok()
        task.createTaskTag("tk", TaskTagDTO())
        server.takeRequest().let {
            assertEquals("POST /task-management/taskSystem/taskTag/addition HTTP/1.1", it.requestLine)
            assertEquals("tk", it.getHeader("token"))
            // A default TaskTagDTO is expected to go out as an empty JSON object.
            assertEquals("{}", it.body.readUtf8())
        }
        ok("\"rule\"")
        assertEquals("rule", task.getRuleDescription("tk", 42).result)
        assertEquals("/task-management/taskSystem/staging/ruleDescription/42", server.takeRequest().path)

        val share = ErpRetrofitClient.getService(ShareApi::class.java)
        ok(); share.deleteMyStore(HouseStoreSetTopDTO())
        assertEquals("/erp/V1/myStores/delMyStore", server.takeRequest().path)
        ok(); share.getDecision(DecisionDTO())
        assertEquals("/V1/decision/getDecision", server.takeRequest().path)
        ok("""{"data":[{"articleId":"a1","title":"T"}]}""")
        // Page 2 and size 20 become path segments, as the request line below checks.
        val page = share.getPropagandaPageDb("tk", "2", "20", com.dalmevio.mse.entity.dto.share.PropagandaPageDTO())
        assertEquals("1000", page.statusCode)
        server.takeRequest().let {
            assertEquals("POST /material/management/external/propagandaPage/2/20 HTTP/1.1", it.requestLine)
            assertEquals("tk", it.getHeader("token"))
        }
    }

    @Test
    fun faceServicesReachLocalServer() = runBlocking {
        val face = ErpRetrofitClient.getService(FaceService::class.java)
        ok()
        face.saveFaceLog(parts = listOf(MultipartBody.Part.createFormData("userId", "u1")))
        server.takeRequest().let {
            assertEquals("POST /face/recognition/1/face/save HTTP/1.1", it.requestLine)
            assertTrue(it.getHeader("Content-Type")!!.startsWith("multipart/form-data"))
            assertTrue(it.body.readUtf8().contains("u1"))
        }
        // This reply uses error_code and error_msg instead of the statusCode envelope, and is read
        // back as errorCode and errorMsg.
        server.enqueue(MockResponse().setBody("""{"error_code":222202,"error_msg":"no face","result":null}"""))
        val match = face.matchFace("at", arrayListOf(FaceVerifyItemDTO()))
        assertEquals(222202, match.errorCode)
        assertEquals("no face", match.errorMsg)
        server.takeRequest().let {
            assertEquals("/rest/2.0/face/v3/match?access_token=at", it.path)
            assertEquals("[{}]", it.body.readUtf8())
        }

        // The envelope's result is itself an object with a result field, so the URL is read as
        // url.result?.result.
        ok("""{"result":"https://img/1.png"}""")
        val url = ErpRetrofitClient.getService(FaceTestService::class.java).getFaceUrl(id = "7")
        assertEquals("https://img/1.png", url.result?.result)
        assertEquals("GET /face/recognition/1/face/imgUrl/7 HTTP/1.1", server.takeRequest().requestLine)
    }
}

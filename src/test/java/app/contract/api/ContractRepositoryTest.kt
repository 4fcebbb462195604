/*
 * Tests ContractRepository against the LocalServer rule's mock server. Each call gets a queued
 * reply, then the request it sent is read back to check the path, token header and JSON body. A
 * second test checks that a non-success statusCode and a stopped server both come back as
 * BaseResult.Error.
 */
package app.contract.api

import com.dalmevio.mse.api.LocalServer
import com.dalmevio.mse.entity.dto.contract.ContractCreateDTO
import com.dalmevio.mse.entity.dto.contract.PeopleSignDTO
import com.dalmevio.mse.entity.dto.hsl.OSCheckRealNameDTO
import com.example.eallnetwork.client.base.BaseResult
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Robolectric: OkHttp's failure path outside a sandbox would initialise android.os.Build and break later sandboxes. */
@RunWith(RobolectricTestRunner::class)
class ContractRepositoryTest {
    @get:Rule val local = LocalServer()
    private val server get() = local.server
    private val repo = ContractRepository()

    /**
     * Wraps a result in a success envelope with statusCode "1000". Replies are served in the order
     * they were queued.
     */
    private fun reply(result: String) =
        server.enqueue(MockResponse().setBody("""{"statusCode":"1000","message":"ok","result":$result}"""))

    @Test
    fun fourCallsSendTokenAndBodyAndReturnResult() = runBlocking {
        reply("{}")
        assertTrue(repo.certificationResults(OSCheckRealNameDTO("id-1")) is BaseResult.Success)
        server.takeRequest().let {
            assertEquals("/organization/hsl/os/people/certificationResults", it.path)
            // The body must also carry projectMark, which the test never passed in.
            assertEquals("""{"requestParam":"id-1","projectMark":"qianjia"}""", it.body.readUtf8())
        }

        reply("[{},{}]")
        val created = repo.createPeopleContract("tk", ContractCreateDTO())
        // A two-element array result arrives as a list of size 2.
        assertEquals(2, (created as BaseResult.Success).data?.size)
        server.takeRequest().let {
            assertEquals("/contract-management-new/business/contractManagement/contract/createPeopleContract", it.path)
            assertEquals("tk", it.getHeader("token"))
            assertEquals("{}", it.body.readUtf8())
        }

        reply("{}")
        assertTrue(repo.signPeople("tk", arrayListOf(PeopleSignDTO())) is BaseResult.Success)
        server.takeRequest().let {
            assertEquals("/contract-management-new/business/signManagement/sign/signPeople", it.path)
            assertEquals("tk", it.getHeader("token"))
            assertEquals("[{}]", it.body.readUtf8())
        }

        reply("\"done\"")
        // Data class equality lets the whole Success be compared with Success("done").
        assertEquals(BaseResult.Success("done"), repo.writeOffUrl("tk"))
        server.takeRequest().let {
            // Checking the full request line verifies the POST method as well as the path.
            assertEquals("POST /authentication/base/authentication/mobileSignIn/cancellation HTTP/1.1", it.requestLine)
            assertEquals("tk", it.getHeader("token"))
        }
    }

    @Test
    fun failingReplyOrDeadServerGivesError() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"statusCode":"2001","message":"已注销","result":null}"""))
        val error = repo.writeOffUrl("tk") as BaseResult.Error
        // The server's statusCode and message reach the Error unchanged.
        assertEquals("2001", error.exception?.errCode)
        assertEquals("已注销", error.exception?.errMsg)

        // With the server stopped, the connection fails, and the result must still be an Error
        // rather than a thrown exception.
        server.shutdown()
        assertTrue(repo.writeOffUrl("tk") is BaseResult.Error)
    }
}

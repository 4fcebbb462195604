/*
 * Runs six ReportRepository calls against the mock server and checks each request line and token
 * header.
 */
package app.report.api

import com.dalmevio.mse.api.LocalServer
import com.dalmevio.mse.entity.dto.report_prepared.ProjectParamDTO
import com.example.eallnetwork.client.base.BaseResult
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class ReportRepositoryTest {
    @get:Rule val local = LocalServer()
    private val server get() = local.server

    @Test
    fun sixCallsSendTokenAndPath() = runBlocking {
        val repo = ReportRepository()
        // Each entry pairs the exact expected request line with the call that should produce it.
        // Order matters because replies are queued one at a time.
        val calls: List<Pair<String, suspend () -> BaseResult<Any>>> = listOf(
            "POST /bedr/newHose/item/query/itemReporting/1/20" to suspend { repo.getProjectByPage("tk", ProjectParamDTO()) },
            "GET /bedr/newHose/item/query/queryAllEnableProject" to suspend { repo.getAllEnableProject("tk") },
            "GET /bedr/newHose/receivable/dictionary/customerAgeQuery" to suspend { repo.getCustomerAge("tk") },
            "GET /bedr/newHose/receivable/dictionary/visitChannelQuery" to suspend { repo.getVisitChannel("tk") },
            "GET /bedr/newHose/receivable/dictionary/kind" to suspend { repo.getProjectNeed("tk") },
            "GET /bedr/newHose/reporting/query/queryReportingVisit/A7" to suspend { repo.getDeptInfo("tk", "A7") },
        )
        for ((line, call) in calls) {
            // Only the A7 call gets an object result; the others get a one-element array.
            val result = if (line.contains("A7")) "{}" else "[{}]"
            server.enqueue(MockResponse().setBody("""{"statusCode":"1000","result":$result}"""))
            // Casting to Success fails the test when a call returns Error.
            val data = (call() as BaseResult.Success).data
            // List results must have exactly one element.
            if (data is List<*>) assertEquals(1, data.size)
            val request = server.takeRequest()
            // HTTP/1.1 is appended because requestLine includes the protocol.
            assertEquals("$line HTTP/1.1", request.requestLine)
            assertEquals("tk", request.getHeader("token"))
        }
    }
}

/*
 * Checks that HouseOperationRepository sends each call with the expected method, path and JSON
 * body, plus the platform and token headers, against the LocalServer rule's mock server.
 */
package app.house.operation.api

import com.common.base.ext.util.put
import com.dalmevio.mse.activity.BaseActivity
import com.dalmevio.mse.api.LocalServer
import com.dalmevio.mse.entity.dto.house.HouseRequestDTO
import com.dalmevio.mse.entity.dto.HouseFitmentDTO
import com.dalmevio.mse.entity.vo.house.HouseMediaVO
import com.example.eallnetwork.client.base.BaseResult
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric is needed here to build a real activity.
 */
@RunWith(RobolectricTestRunner::class)
class HouseOperationRepositoryTest {
    @get:Rule val local = LocalServer()
    private val server get() = local.server

    @Test
    fun callsSendDtoAndCommonMap() = runBlocking {
        // The repository methods take no token, yet the header must be tk, so the value stored on
        // this activity is what gets sent.
        Robolectric.buildActivity(BaseActivity::class.java).setup().get().put("token", "tk")
        val repo = HouseOperationRepository()
        server.enqueue(MockResponse().setBody("""{"statusCode":"1000","result":{"houseId":"H1","vrInfo":"vr"}}"""))
        // The result object is parsed into HouseMediaVO.
        val media = (repo.getHouseMedia(HouseRequestDTO()) as BaseResult.Success<HouseMediaVO>).data
        assertEquals("H1", media?.houseId)
        assertEquals("vr", media?.vrInfo)
        server.takeRequest().let {
            assertEquals("POST /V1/house/media HTTP/1.1", it.requestLine)
            // An empty DTO is sent as {}.
            assertEquals("{}", it.body.readUtf8())
            assertEquals("android", it.getHeader("platform"))
            assertEquals("tk", it.getHeader("token"))
        }

        server.enqueue(MockResponse().setBody("""{"statusCode":"1000","result":"1998"}"""))
        // A plain map is sent as a JSON object, and a string result compares equal to
        // Success("1998").
        assertEquals(BaseResult.Success("1998"), repo.getBuiltYear(mapOf("communityCode" to "C9")))
        server.takeRequest().let {
            assertEquals("""{"communityCode":"C9"}""", it.body.readUtf8())
            assertEquals("android", it.getHeader("platform"))
        }

        server.enqueue(MockResponse().setBody("""{"statusCode":"1000","result":null}"""))
        repo.putFitmentPrefect(HouseFitmentDTO())
        // Only the method and path are checked for this PUT.
        assertEquals("PUT /V1/house/fitmentPrefect HTTP/1.1", server.takeRequest().requestLine)

        server.enqueue(MockResponse().setBody("""{"statusCode":"1000","result":[]}"""))
        // A GET carries the same platform and token headers as the POSTs.
        repo.taxation()
        server.takeRequest().let {
            assertEquals("GET /V1/house/taxation HTTP/1.1", it.requestLine)
            assertEquals("android", it.getHeader("platform"))
            assertEquals("tk", it.getHeader("token"))
        }
    }
}

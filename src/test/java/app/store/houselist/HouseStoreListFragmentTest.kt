/*
 * Drives the store house list screen under Robolectric against a local fake server. It checks the
 * form parameters each list request carries, how loading, failure and paging show in the list, and
 * the empty-list path to the house picker. The dispatcher decodes every request body into a map,
 * appends it to sent and answers from total. Tests therefore steer replies by setting total before
 * the next request, and read requests back by index in arrival order. host starts
 * HouseStoreListActivity with the mode and houseType extras and returns the activity with its only
 * fragment.
 */
package app.store.houselist

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.allqj.hsqy.R
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.common.base.ext.util.put
import com.dalmevio.mse.activity.BaseActivity
import com.dalmevio.mse.activity.qj.house_store.filter.HouseFilterActivity
import com.dalmevio.mse.api.LocalServer
import com.dalmevio.mse.api.waitFor
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URLDecoder
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class HouseStoreListFragmentTest {
    @get:Rule val local = LocalServer()
    private val server get() = local.server

    /** 服务端收到的每次列表请求的参数 */
    private val sent = Collections.synchronizedList(mutableListOf<Map<String, String>>())
    /**
     * Row count the fake server reports; a negative value makes the next list request answer 500,
     * and 0 gives an empty first page.
     */
    private var total = 21

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Any other path gets 404 and is not recorded in sent.
                if (request.path != "/erp/V1/myStores/HouseList") return MockResponse().setResponseCode(404)
                // The body is read as form data: each pair is split at its first '=' and only the
                // value is URL-decoded, so keys must match the raw parameter names.
                val params = request.body.readUtf8().split("&").associate {
                    it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
                }
                sent.add(params)
                // The request is recorded before the failure check, so failed calls still take an
                // index in sent.
                if (total < 0) return MockResponse().setResponseCode(500)
                val page = params.getValue("page").toInt()
                val from = (page - 1) * 20
                // A page holds up to 20 rows starting at (page-1)*20 and capped at total; with
                // total 21, page 1 gives h0 to h19, page 2 gives only h20, and page 3 gives none
                // because 40 until 21 is empty.
                val rows = (from until minOf(from + 20, total)).joinToString(",") { """{"id":"h$it","community":"小区$it"}""" }
                return MockResponse().setBody(
                    """{"statusCode":"1000","result":{"list":[$rows],"pageInfo":{"page":$page,"total":$total}}}"""
                )
            }
        }
        // Stored before any activity starts and expected back as the token parameter of every list
        // request.
        RuntimeEnvironment.getApplication().put("token", "tk")
    }

    private fun host(mode: Int, houseType: Int): Pair<BaseActivity, HouseStoreListFragment> {
        val intent = Intent(RuntimeEnvironment.getApplication(), HouseStoreListActivity::class.java)
            .putExtra("houseType", houseType).putExtra("mode", mode)
        val activity = Robolectric.buildActivity(HouseStoreListActivity::class.java, intent).setup().get()
        // single() fails the test unless the activity hosts exactly one fragment.
        return activity to activity.supportFragmentManager.fragments.single() as HouseStoreListFragment
    }

    @Test
    fun eachModeSendsItsFilter() {
        val (addedHost, added) = host(0, 0)
        // The loading dialog must be up before the reply is handled and gone once the first 20
        // rows are in.
        assertTrue(addedHost.loadingDialog in ShadowDialog.getShownDialogs())
        waitFor { added.adapter.data.size == 20 }
        assertFalse(addedHost.loadingDialog.isShowing)
        // Mode 0 with houseType 0 sends myAdd and type 出售; the map is compared whole, so any extra
        // parameter fails.
        assertEquals(mapOf("page" to "1", "pageSize" to "20", "myAdd" to "1", "type" to "出售", "token" to "tk"), sent[0])

        // 我负责的：请求失败只关闭加载框
        total = -1
        // Mode 1 with houseType 1 switches to myPrincipal and type 出租, and the 500 reply leaves
        // the adapter empty.
        val (principalHost, principal) = host(1, 1)
        waitFor { !principalHost.loadingDialog.isShowing }
        assertEquals(mapOf("page" to "1", "pageSize" to "20", "myPrincipal" to "1", "type" to "出租", "token" to "tk"), sent[1])
        assertEquals(0, principal.adapter.data.size)
        // 我添加的：失败同样关闭加载框
        val (failedHost, _) = host(0, 1)
        // total is still -1, so this third request fails too; sent.size reaching 3 shows it
        // reached the server.
        waitFor { sent.size == 3 && !failedHost.loadingDialog.isShowing }
    }

    @Test
    fun pagingAppendsAndEndsAtTotal() {
        val (_, fragment) = host(1, 0)
        val adapter = fragment.adapter
        waitFor { adapter.data.size == 20 }
        // Complete after a full first page means another load-more is still allowed.
        assertEquals(LoadMoreStatus.Complete, adapter.loadMoreModule.loadMoreStatus)

        // 加载更多失败：底部显示失败，重试仍取第 2 页
        total = -1
        adapter.loadMoreModule.loadMoreToLoading()
        waitFor { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
        total = 21
        adapter.loadMoreModule.loadMoreToLoading()
        waitFor { adapter.data.size == 21 }
        // sent[0] was page 1, so indexes 1 and 2 are the failed call and its retry.
        assertEquals(listOf("2", "2"), listOf(sent[1]["page"], sent[2]["page"]))
        assertEquals(listOf("h0", "h20"), listOf(adapter.data[0].id, adapter.data[20].id))
        // 21 loaded rows equal total, so the footer switches to End.
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)

        // 后一页为空时已显示的行留着
        adapter.loadMoreModule.loadMoreToLoading()
        // The fourth request asks for page 3, which the dispatcher answers with an empty list.
        waitFor { sent.size == 4 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        assertEquals(21, adapter.data.size)
    }

    @Test
    fun emptyAddedListOpensPickerAndReloadsOnOk() {
        total = 0
        val (activity, fragment) = host(0, 0)
        waitFor { sent.size == 1 && !activity.loadingDialog.isShowing }
        // With total 0 the adapter shows its empty layout, whose llError ends with a button.
        val empty = fragment.adapter.emptyLayout!!
        assertEquals(activity.getString(R.string.no_house_sale), empty.findViewById<TextView>(R.id.tvError).text.toString())
        val llError = empty.findViewById<LinearLayout>(R.id.llError)
        (llError.getChildAt(llError.childCount - 1) as Button).performClick()

        // The button starts HouseFilterActivity for a result with the same houseType and a
        // numLimit of 100.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(HouseFilterActivity::class.java.name, started.intent.component!!.className)
        assertEquals(0, started.intent.getIntExtra("houseType", -1))
        assertEquals(100, started.intent.getIntExtra("numLimit", -1))

        total = 3
        // An OK result from the picker reloads from page 1, now answered with three rows.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        waitFor { fragment.adapter.data.size == 3 }
        assertEquals("1", sent[1]["page"])
    }
}

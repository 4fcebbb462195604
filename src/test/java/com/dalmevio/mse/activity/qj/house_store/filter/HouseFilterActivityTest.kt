/*
 * Exercises the store house picker under Robolectric on a 360 by 1200 dp screen, with a local fake
 * server answering the house list, the community list and the add-house call. List and add
 * requests are parsed as JSON and kept in listBodies and addBodies in arrival order. The fields
 * storeSaleNum, total, failPage2 and addReply shape the next replies, so tests set them before
 * acting. start opens the sale list and waits for three rows, tapRow lays the list out before
 * clicking so view holders exist, and the local waitFor advances the main looper between checks.
 */
package com.dalmevio.mse.activity.qj.house_store.filter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.house.filter.CommonHouseListAdapter
import com.allqj.hsqy.R
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.common.base.ext.util.put
import com.dalmevio.mse.activity.qj.house_store.filter.search.HouseFilterSearchActivity
import com.dalmevio.mse.api.LocalServer
import com.dalmevio.mse.api.waitFor
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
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
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 店铺选房页：列表、勾选计数、添加、上限、搜索（本地 MockWebServer 应答）
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class HouseFilterActivityTest {
    @get:Rule val local = LocalServer()
    private val server get() = local.server
    private val context = RuntimeEnvironment.getApplication() as Context
    /**
     * Thread-safe lists because the dispatcher adds to them off the test thread.
     */
    private val listBodies = CopyOnWriteArrayList<JSONObject>()
    private val addBodies = CopyOnWriteArrayList<JSONObject>()
    /**
     * Existing store sale count sent in storeHouseNum; with numLimit it decides when picking hits
     * the limit.
     */
    private var storeSaleNum = 0
    private var total = 3
    @Volatile private var failPage2 = false
    /**
     * Reply body for addHouse; a statusCode other than 1000 drives the error path.
     */
    private var addReply = """{"statusCode":"1000","message":"ok","result":null}"""

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                return when {
                    path.endsWith("/V1/houseStore/houseList") -> {
                        val body = JSONObject(request.body.readUtf8()).also { listBodies.add(it) }
                        val page = body.getInt("page")
                        // The body is already recorded, so the failed attempt still appears in
                        // listBodies; clearing the flag makes only one attempt fail.
                        if (page == 2 && failPage2) return MockResponse().setResponseCode(500).also { failPage2 = false }
                        // Page 1 always gives h1 to h3 and later pages give 4..total: with total 3
                        // page 2 is empty, with total 4 it holds only h4.
                        val houses = (if (page == 1) 1..3 else 4..total).joinToString(",") {
                            """{"id":"h$it","community":"小区$it","price":"${100 + it}"}"""
                        }
                        MockResponse().setBody(
                            """{"statusCode":"1000","message":"ok","result":{"list":[$houses],
                            "storeHouseNum":{"storeSaleNum":$storeSaleNum,"storeRentNum":0},"pageInfo":{"page":$page,"total":$total}}}"""
                        )
                    }
                    // One district d1 with region r1 holding communities c1 颐和 and c2 花园, used by
                    // the search screen.
                    path == "/data/getAllCommunityList" -> MockResponse().setBody(
                        """{"data":{"data":[{"id":"d1","region":[{"id":"r1","community":[
                        {"id":"c1","community_name":"颐和","district_id":"d1","region_id":"r1"},
                        {"id":"c2","community_name":"花园","district_id":"d1","region_id":"r1"}]}]}]}}"""
                    )
                    path.endsWith("/V1/myStores/addHouse") -> {
                        addBodies.add(JSONObject(request.body.readUtf8()))
                        MockResponse().setBody(addReply)
                    }
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        context.put("token", "tk")
    }

    /**
     * Passes the shared waitFor a step that runs main-looper tasks due within 20 ms, so posted UI
     * updates happen between checks.
     */
    private fun waitFor(cond: () -> Boolean) =
        waitFor({ shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }, cond)

    /** 以店铺列表的方式启动（出售，上限 numLimit），等出售列表显示出房源行 */
    private fun start(numLimit: Int): Pair<HouseFilterActivity, RecyclerView> {
        val intent = Intent(context, HouseFilterActivity::class.java)
            .putExtra("houseType", 0).putExtra("numLimit", numLimit)
        val activity = Robolectric.buildActivity(HouseFilterActivity::class.java, intent).setup().get()
        var list: RecyclerView? = null
        waitFor {
            // The list is looked up again on each check because the fragment view may not exist
            // yet; three child rows means page 1 is bound.
            list = activity.saleFragment?.view?.let { findList(it) }
            (list?.childCount ?: 0) >= 3
        }
        return activity to list!!
    }

    private fun findList(view: View): RecyclerView? = when {
        // Matching the adapter type picks the house list over any other RecyclerView; the
        // depth-first search returns the first match.
        view is RecyclerView && view.adapter is CommonHouseListAdapter -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    private fun tapRow(list: RecyclerView, position: Int) {
        // measure with 0 specs is unspecified size; layout then fixes the list to the configured
        // 360 by 1200 screen so the tapped position gets a view holder.
        list.measure(0, 0)
        list.layout(0, 0, 360, 1200)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    @Test
    fun rowsShownAndTwoCheckedHousesAreAdded() {
        // numLimit 100 with storeSaleNum 0 leaves room for every row.
        val (activity, list) = start(100)
        val title = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvHouseTitle)
        assertEquals("小区1", title.text.toString())
        assertEquals("出售", listBodies[0].getString("type"))
        assertEquals(1, listBodies[0].getInt("page"))
        val enter = activity.findViewById<TextView>(R.id.tvEnter)
        assertFalse(enter.isEnabled)

        tapRow(list, 0)
        tapRow(list, 2)
        assertEquals("2条", activity.findViewById<TextView>(R.id.tvSelectedItem).text.toString())
        assertTrue(enter.isEnabled)
        enter.performClick()
        waitFor { activity.isFinishing }

        val ids = addBodies.single().getJSONArray("houseIds")
        // Rows 0 and 2 are h1 and h3, sent in that order together with the stored token.
        assertEquals(listOf("h1", "h3"), (0 until ids.length()).map { ids.getString(it) })
        assertEquals("tk", addBodies.single().getString("token"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun loadMoreAppendsTheNextPageUntilTotal() {
        // With total 4 page 2 holds only h4, so the retry brings the list to four rows.
        total = 4
        failPage2 = true
        val (_, list) = start(100)
        val adapter = list.adapter as CommonHouseListAdapter
        // 第 2 页失败：底部显示失败，重试仍取第 2 页
        waitFor { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
        adapter.loadMoreModule.loadMoreToLoading()
        waitFor { adapter.data.size == 4 }
        // Requests of another type are filtered out; the sale sequence shows the failed page 2 was
        // asked for again.
        assertEquals(listOf(1, 2, 2), listBodies.filter { it.getString("type") == "出售" }.map { it.getInt("page") })
    }

    @Test
    fun limitCountsTheStoreHousesOfTheType() {
        // 98 stored plus the picks is held against the limit 100: two picks reach exactly 100 and
        // keep confirm enabled, and a third would make 101.
        storeSaleNum = 98
        val (activity, list) = start(100)
        val enter = activity.findViewById<TextView>(R.id.tvEnter)
        tapRow(list, 0)
        tapRow(list, 1)
        assertTrue(enter.isEnabled)
        // After the third tap confirm is disabled and the limit toast shows; tapping the same row
        // again re-enables confirm.
        tapRow(list, 2)
        assertFalse(enter.isEnabled)
        assertEquals("店铺房源已达上限，最多添加100条", ShadowToast.getTextOfLatestToast())
        tapRow(list, 2)
        assertTrue(enter.isEnabled)
    }

    @Test
    fun addErrorToastsTheMessageAndStays() {
        // Status 2001 drives the failure path, and the toast joins 添加失败 and the server message
        // with a space.
        addReply = """{"statusCode":"2001","message":"房源已在店铺中","result":null}"""
        val (activity, list) = start(100)
        tapRow(list, 1)
        activity.findViewById<TextView>(R.id.tvEnter).performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("添加失败") == true }
        assertEquals("添加失败 房源已在店铺中", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        // 再次确定只发送此时勾选的房源
        addReply = """{"statusCode":"1000","message":"ok","result":null}"""
        // Row 1 is still checked from the failed attempt, so this tap unchecks it, and checking
        // row 2 leaves only h3.
        tapRow(list, 1)
        tapRow(list, 2)
        activity.findViewById<TextView>(R.id.tvEnter).performClick()
        waitFor { activity.isFinishing }
        assertEquals("""["h3"]""", addBodies.last().getJSONArray("houseIds").toString())
    }

    @Test
    fun previewUncheckComesBackToTheBarAndTheList() {
        val (activity, list) = start(100)
        tapRow(list, 0)
        tapRow(list, 1)
        activity.findViewById<View>(R.id.tvSelectedItem).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1001, started.requestCode)

        // The preview is built from the started intent, and its result is handed back through
        // receiveResult.
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, started.intent).setup().get()
        val previewList = preview.findViewById<RecyclerView>(R.id.rvPreview)
        // Tapping preview row 0 unchecks h1 there.
        tapRow(previewList, 0)
        preview.findViewById<View>(R.id.tvPreviewEnter).performClick()
        assertTrue(preview.isFinishing)

        shadowOf(activity).receiveResult(started.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        assertEquals("1条", activity.findViewById<TextView>(R.id.tvSelectedItem).text.toString())
        // Back in the picker only h2 stays selected in the sale fragment data, and the bar shows
        // one.
        assertEquals(listOf(false, true, false), activity.saleFragment!!.houseList.map { it.isSelected })
    }

    @Test
    fun searchResultReloadsPageOneWithTheKeyword() {
        val (activity, _) = start(100)
        activity.findViewById<View>(R.id.ivSearch).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(HouseFilterSearchActivity::class.java.name, started.intent.component!!.className)
        assertEquals("出售", started.intent.getStringExtra("type"))
        val before = listBodies.size
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // A cancelled search sends no new list request.
        assertEquals(before, listBodies.size)

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("keyword", "花园"))
        waitFor { listBodies.size > before }
        val body = listBodies.last()
        assertEquals("花园", body.getString("keyword"))
        // An OK result with a keyword reloads page 1 of the same type with that keyword.
        assertEquals(1, body.getInt("page"))
        assertEquals("出售", body.getString("type"))
    }

    @Test
    fun communityPickedInSearchFiltersTheList() {
        val (activity, _) = start(100)
        activity.findViewById<View>(R.id.ivSearch).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        val search = Robolectric.buildActivity(HouseFilterSearchActivity::class.java, started.intent).setup().get()
        // Typing 花 leaves only 花园 of the two served communities.
        search.findViewById<EditText>(R.id.etSearchKeyword).setText("花")
        val found = search.findViewById<RecyclerView>(R.id.rvSearchCommunity)
        waitFor { found.adapter!!.itemCount == 1 }
        tapRow(found, 0)
        val districtArray = """[{"districtId":"d1","regionId":"r1","communityId":"c2"}]"""
        assertEquals(districtArray, shadowOf(search).resultIntent.getStringExtra("districtArray"))

        val before = listBodies.size
        shadowOf(activity).receiveResult(started.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        waitFor { listBodies.size > before }
        // The districtArray string is sent unchanged as the community field of the next list
        // request.
        assertEquals(districtArray, listBodies.last().getString("community"))
    }
}

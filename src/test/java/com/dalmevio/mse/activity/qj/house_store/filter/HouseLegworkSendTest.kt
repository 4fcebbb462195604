/*
 * Starts the legwork house picker and the house send screen with extras and checks what each puts
 * in its result intent. The dispatcher logs every path in paths and builds three rows whose type
 * follows the type in the request body, so ids read 出租1 to 出租3 or 出售1 to 出售3. rows waits for a
 * fragment's list to hold those three houses. tap lays the list out at 1080 by 1920 before
 * clicking a row, then drains the main looper.
 */
package com.dalmevio.mse.activity.qj.house_store.filter

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.house.filter.CommonHouseListAdapter
import app.house.filter.HouseFilterFragment
import com.allqj.hsqy.R
import com.allqj.tim.helper.CustomMessage
import com.common.base.ext.util.put
import com.dalmevio.mse.api.LocalServer
import com.dalmevio.mse.api.waitFor
import com.dalmevio.mse.entity.dto.HouseItem
import com.google.android.material.tabs.TabLayout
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
import java.util.Collections

/**
 * 外勤选房与发送房源：真实页面与列表，后端由 MockWebServer 应答房源列表（其余路径 404）。
 */
@RunWith(RobolectricTestRunner::class)
class HouseLegworkSendTest {
    @get:Rule val local = LocalServer()
    private val server get() = local.server
    private val paths = Collections.synchronizedList(mutableListOf<String>())
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * House handed in as houseNumber; results are expected to keep it after the new picks.
     */
    private val passed = arrayListOf(HouseItem("C0", "出租", "x0", community = "旧小区"))

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths.add(request.path!!)
                // Paths are logged before this check, so the test can later show no addHouse call
                // was made.
                if (request.path != "/erp/V1/houseStore/houseList") return MockResponse().setResponseCode(404)
                // The type comes from a plain text search of the body for "type":"出租"; any other
                // body counts as a sale request.
                val t = if (request.body.readUtf8().contains("\"type\":\"出租\"")) "出租" else "出售"
                val list = (1..3).joinToString(",") {
                    """{"id":"$t$it","type":"$t","contractCode":"C$it","community":"小区$it","room":"2","livingRoom":"1",
                    "area":"89","floor":"5","topFloor":"18","region":"浦东","price":"3000","averagePrice":"34",
                    "communityId":"4$it","houseQuality":"一手"}"""
                }
                return MockResponse().setBody(
                    """{"statusCode":"1000","result":{"list":[$list],"pageInfo":{"page":1,"total":3}}}"""
                )
            }
        }
        app.put("token", "t1")
    }

    private fun find(v: View): RecyclerView? = when {
        v is RecyclerView && v.adapter is CommonHouseListAdapter -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }

    /** 等到列表三条房源显示出来 */
    private fun rows(f: HouseFilterFragment): RecyclerView {
        // Both the list view and three loaded houses must exist, since the view can appear before
        // the reply.
        waitFor { f.view?.let(::find) != null && f.houseList.size == 3 }
        return find(f.requireView())!!
    }

    private fun tap(rv: RecyclerView, position: Int) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T : Activity> start(cls: Class<T>, extras: Intent.() -> Unit = {}): T =
        Robolectric.buildActivity(cls, Intent(app, cls).apply(extras)).setup().get()

    @Test
    fun multiPickReturnsPicksThenPassedInAndGroup() {
        val a = start(HouseLegworkActivity::class.java) {
            putExtra("houseType", "出租"); putExtra("houseNumber", passed); putExtra("houseGroup", 7)
        }
        val tabs = a.findViewById<TabLayout>(R.id.tabLayout)
        // houseType 出租 gives a single renting tab.
        assertEquals(1, tabs.tabCount)
        assertEquals("出租", tabs.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.tabText).text.toString())
        val f = a.rentFragment!!
        val rv = rows(f)
        val enter = a.findViewById<TextView>(R.id.tvEnter)
        assertFalse(enter.isEnabled)
        tap(rv, 2)
        tap(rv, 0)
        tap(rv, 1)
        // Row 1 is tapped twice and ends unchecked, leaving 出租3 and 出租1 checked.
        tap(rv, 1)
        assertEquals("2条", a.findViewById<TextView>(R.id.tvSelectedItem).text.toString())
        assertTrue(enter.isEnabled)

        // 列表重新加载后仍是外勤自己的底栏：勾选同步到新列表，确定返回 houseNumber 而不是加入店铺
        val loads = paths.count { it.endsWith("houseList") }
        // The wait needs both a new list request and the two picks marked again on the reloaded
        // rows.
        f.loadHouses(true)
        waitFor { paths.count { it.endsWith("houseList") } > loads && f.houseList.count { it.isSelected } == 2 }
        assertEquals(listOf("出租1", "出租3"), f.houseList.filter { it.isSelected }.map { it.id })
        enter.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val result = shadowOf(a)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // Expected order is tap order, 出租3 then 出租1, followed by the passed-in house; houseGroup 7
        // is echoed back.
        assertEquals(
            listOf(HouseItem("C3", "出租", "出租3", community = "小区3"), HouseItem("C1", "出租", "出租1", community = "小区1")) + passed,
            result.resultIntent.getSerializableExtra("houseNumber")
        )
        assertEquals(7, result.resultIntent.getIntExtra("houseGroup", 0))
        assertTrue(a.isFinishing)
        assertFalse(paths.any { it.endsWith("addHouse") })
    }

    @Test
    fun radioTapReturnsAtOnce() {
        val a = start(HouseLegworkActivity::class.java) {
            putExtra("houseType", "出售"); putExtra("houseNumber", passed); putExtra("isRadio", true)
        }
        // In radio mode the bottom bar is hidden and a single tap ends the screen.
        assertEquals(View.GONE, a.findViewById<View>(R.id.rlBottom).visibility)
        tap(rows(a.saleFragment!!), 1)

        val result = shadowOf(a)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(
            listOf(HouseItem("C2", "出售", "出售2", community = "小区2")) + passed,
            result.resultIntent.getSerializableExtra("houseNumber")
        )
        assertTrue(result.resultIntent.getBooleanExtra("isRadio", false))
        assertTrue(a.isFinishing)
    }

    @Test
    fun radioTapOnPassedInHouseReturnsItOnce() {
        val mine = arrayListOf(HouseItem("C2", "出售", "出售2", community = "小区2"))
        val a = start(HouseLegworkActivity::class.java) {
            putExtra("houseType", "出售"); putExtra("houseNumber", mine); putExtra("isRadio", true)
        }
        tap(rows(a.saleFragment!!), 1)
        // When the tapped house equals the passed-in one it appears once, not twice.
        assertEquals(mine, shadowOf(a).resultIntent.getSerializableExtra("houseNumber"))
    }

    @Test
    fun sendBuildsMessageFromTappedHouseAndCloseSendsNothing() {
        val a = start(HouseListSendActivity::class.java)
        // Tab index 1 is selected before waiting on rentFragment.
        a.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val rv = rows(a.rentFragment!!)

        tap(rv, 0)
        val closed = ShadowDialog.getLatestDialog()
        closed.findViewById<View>(R.id.tvHouseCardClose).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(closed.isShowing)
        assertFalse(a.isFinishing)

        tap(rv, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvHouseCardSend).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val result = shadowOf(a)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The card text comes from the row: room 2, livingRoom 1 and community give 2室1厅 小区1,
        // area, floor/topFloor and region give 89㎡ 5/18层 浦东, and communityId "41" arrives as the
        // number 41.
        assertEquals(
            CustomMessage(5, null, "2室1厅 小区1", "89㎡ 5/18层 浦东", "3000", "34", "租房", "出租1", "C1", "2", 41, "小区1", "3", "出租"),
            result.resultIntent.getSerializableExtra("customMessage")
        )
        assertTrue(a.isFinishing)
    }
}

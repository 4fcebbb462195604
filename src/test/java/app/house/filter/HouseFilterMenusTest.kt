/*
 * Drives HouseFilterActivity and HousePoolActivity under Robolectric and checks the JSON bodies
 * their fragments send after filter picks. A Dispatcher answers each path with fixed data and
 * records every path and body in sent. listRequest clears that log, performs an action, then waits
 * for the newest sale houseList request. Views are found by their visible text and clicked by
 * climbing to the nearest clickable parent, with the main looper advanced after each step.
 */
package app.house.filter

import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import com.allqj.hsqy.R
import com.dalmevio.mse.api.LocalServer
import com.dalmevio.mse.api.waitFor
import com.dalmevio.mse.activity.qj.house_store.filter.HouseFilterActivity
import com.dalmevio.mse.activity.qj.house_store.filter.HousePoolActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Collections
import app.main.core.R.id as ViewIds

/**
 * 房源筛选菜单：经 HouseFilterActivity 里真实的 HouseFilterFragment，后端由 MockWebServer 按路径应答。
 */
@RunWith(RobolectricTestRunner::class)
class HouseFilterMenusTest {
    @get:Rule val local = LocalServer()
    private val server get() = local.server
    /**
     * Synchronized because the server records requests on its own threads while the test reads
     * them on the main thread.
     */
    private val sent = Collections.synchronizedList(mutableListOf<Pair<String, String>>())
    /**
     * Volatile for the same reason: the test flips these flags while the dispatcher reads them.
     */
    @Volatile private var refuse = false
    @Volatile private var total = 1

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val text = request.body.readUtf8()
                sent.add(request.path!! to text)
                // Takes the page number from the body, so "page":2 gives "2" and each page answers
                // with a row id of h plus that number.
                val page = Regex("\"page\":(\\d+)").find(text)?.groupValues?.get(1)
                // total sets pageInfo.total, so setting it to 2 lets the list load a second page.
                // taoPoints answers 2001 while refuse is set, and unknown paths get 404.
                val body = when (request.path) {
                    "/erp/V1/houseStore/moreSearch" -> """{"statusCode":"1000","result":{"houseSearch":["满五","近地铁"],
                        "poolStatus":["有效","无效"],"direction":["南","北"]}}"""
                    "/erp/V1/houseStore/houseList" -> """{"statusCode":"1000","result":{"list":[{"id":"h$page","type":"出售",
                        "documentId":"p1","communityId":"c1"}],"pageInfo":{"page":$page,"total":$total}}}"""
                    "/data/getBusiness" -> """{"data":{"data":[{"id":"d1","district_name":"鼓楼","business":[
                        {"id":"b1","business_name":"新街口","district_id":"d1"},
                        {"id":"b2","business_name":"山西路","district_id":"d1"}]}]}}"""
                    "/data/getAllCommunityList" -> """{"data":{"data":[{"id":"d1","district_name":"鼓楼","region":[
                        {"id":"r1","region_name":"湖南路","district_id":"d1","community":[
                        {"id":"c1","community_name":"颐和","district_id":"d1","region_id":"r1"}]}]}]}}"""
                    "/erp/V1/housePool/taoPoints" -> if (refuse) """{"statusCode":"2001","message":"淘币不足"}"""
                    else """{"statusCode":"1000","result":{"needPoints":"5","remainingPoints":"95","usePoints":"5",
                        "totalPoints":"100","saleRemainingNum":"3","rentRemainingNum":"2"}}"""
                    "/erp/V1/housePool/taoHouse" -> """{"statusCode":"1000","message":"ok"}"""
                    else -> return MockResponse().setResponseCode(404)
                }
                return MockResponse().setBody(body)
            }
        }
    }

    /**
     * Advances the paused main looper three times by 20 ms, running posted callbacks such as those
     * from network replies.
     */
    private fun settle() = repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /**
     * Passes settle to the shared waitFor helper as the step between checks.
     */
    private fun waitFor(cond: () -> Boolean) = waitFor(::settle, cond)

    private fun View.all(): List<View> =
        if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).all() } else listOf(this)

    private fun View.shown(text: String) =
        all().filter { it is TextView && it.isShown && it.text.toString() == text }.map { it as TextView }

    /**
     * Throws NoSuchElementException when no shown view has the text.
     */
    private fun View.text(text: String): TextView = shown(text).first()

    /** 点文字所在的可点控件（列表项点的是整行） */
    private fun View.tap(text: String) {
        var v: View = text(text)
        // List rows put the listener on the row rather than the text, so the loop climbs until it
        // finds one.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        settle()
    }

    private fun View.input(title: String): EditText {
        val label = text(title)
        val box = label.parent as ViewGroup
        // Relies on the layout placing the EditText right after its label in the same parent.
        return box.getChildAt(box.indexOfChild(label) + 1) as EditText
    }

    /** 做完 action 后出售列表收到的请求体 */
    private fun listRequest(action: () -> Unit): JsonObject {
        // Cleared first so that only requests caused by action are seen.
        sent.clear()
        action()
        var body: JsonObject? = null
        waitFor {
            // The rent fragment also requests houseList, so only bodies with type 出售 count. Filter
            // values arrive as strings holding JSON, hence the asString comparisons.
            body = sent.toList().lastOrNull { it.first.endsWith("houseList") }
                ?.let { JsonParser.parseString(it.second).asJsonObject }
                ?.takeIf { it["type"].asString == "出售" }
            body != null
        }
        return body!!
    }

    private fun open(): Pair<HouseFilterActivity, View> {
        val intent = Intent(RuntimeEnvironment.getApplication(), HouseFilterActivity::class.java)
            .putExtra("houseType", 0).putExtra("numLimit", 10)
        // setup runs the activity through create, start and resume, which builds the sale
        // fragment.
        val activity = Robolectric.buildActivity(HouseFilterActivity::class.java, intent).setup().get()
        val root = activity.saleFragment!!.requireView()
        // "满五" comes from the moreSearch reply, so its appearance means the fragment's first
        // requests have been answered.
        waitFor { root.shown("满五").isNotEmpty() }
        return activity to root
    }

    @Test
    fun housePanelPickReachesRequestAndTabCount() {
        val (activity, root) = open()
        root.tap("房屋")
        // Opening a panel sets editing, and confirming clears it again.
        assertTrue(activity.editing)
        root.tap("南")
        root.input("楼栋").setText("3")
        // Confirming closes the panel and reloads the list. One direction plus one block gives the
        // count 2 seen on the tab below.
        val body = listRequest { root.tap("确定") }
        assertEquals("[\"南\"]", body["direction"].asString)
        assertEquals("3", body["block"].asString)
        assertFalse(activity.editing)
        // 标签显示数量；再打开时恢复已确认的选择
        root.tap("房屋(2)")
        assertTrue(root.text("南").isSelected)
        assertEquals("3", root.input("楼栋").text.toString())
    }

    @Test
    fun areaAndBusinessPicksBuildFiltersAndSearchResetsThem() {
        val (activity, root) = open()
        root.tap("区域")
        // Area data arrives from getAllCommunityList after the panel opens, so the test waits for
        // it.
        waitFor { root.shown("鼓楼").isNotEmpty() }
        root.tap("鼓楼")
        root.tap("湖南路")
        root.tap("颐和")
        var body = listRequest { root.tap("确定") }
        // Each picked community becomes one object with its district, region and community ids.
        // One entry gives 区域(1).
        assertEquals("""[{"districtId":"d1","regionId":"r1","communityId":"c1"}]""", body["community"].asString)
        root.text("区域(1)")

        root.tap("商圈")
        waitFor { root.shown("鼓楼").isNotEmpty() }
        root.tap("鼓楼")
        root.tap("新街口")
        root.tap("山西路")
        body = listRequest { root.tap("确定") }
        // Both businesses under 鼓楼 are sent with their names, and two picks give 商圈(2).
        assertEquals(
            """[{"district_id":"d1","business_id":"b1","business_name":"新街口"},""" +
                """{"district_id":"d1","business_id":"b2","business_name":"山西路"}]""",
            body["businessInfo"].asString
        )
        root.text("商圈(2)")

        // 别处选的商圈（1114）
        body = listRequest {
            activity.saleFragment!!.setBusinessData(Intent().putExtra("districtId", "d1").putExtra("businessId", "b2"))
        }
        // Passing only ids replaces both picks with b2, and the name 山西路 appears from the loaded
        // business data. The tab drops to 商圈(1).
        assertEquals("""[{"district_id":"d1","business_id":"b2","business_name":"山西路"}]""", body["businessInfo"].asString)
        root.text("商圈(1)")

        // 搜索结果从第一页重载，清掉本页的筛选
        activity.findViewById<View>(ViewIds.ivSearch).performClick()
        // The search screen is not run; its result is fed back with receiveResult as if it had
        // returned a keyword.
        val started = shadowOf(activity).nextStartedActivityForResult
        body = listRequest {
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("keyword", "颐和"))
        }
        assertEquals("颐和", body["keyword"].asString)
        // null here means the key is absent from the body.
        assertNull(body["community"])
        assertNull(body["businessInfo"])
        root.tap("区域")
        // Reopening the area panel shows the earlier pick cleared.
        assertFalse(root.text("鼓楼").isSelected)
    }

    @Test
    fun sortPickBuildsSort() {
        val (_, root) = open()
        root.tap("排序")
        val body = listRequest { root.tap("价格从高到低") }
        assertEquals("""{"price":"desc"}""", body["sort"].asString)
        // Checks the sort tab's text colour against a fixed ARGB value after the pick has closed
        // the panel.
        assertEquals(0xFF13B5A3.toInt(), root.text("排序").currentTextColor)
    }

    @Test
    fun quickTagTogglesInStepWithMorePanel() {
        val (_, root) = open()
        // The quick tag sends its label in quickSearch.
        var body = listRequest { root.tap("满五") }
        assertEquals("[\"满五\"]", body["quickSearch"].asString)
        root.tap("更多")
        // The same tag in the more panel shows as selected, so both controls share one state.
        assertTrue(root.all().single { it.id == R.id.tvSchool && it.isShown && (it as TextView).text == "满五" }.isSelected)
        // Closes the panel before the quick tag is tapped again.
        root.tap("更多")
        body = listRequest { root.tap("满五") }
        // After 满五 is deselected, quickSearch still holds one value, 资料盘, which this assertion
        // pins.
        assertEquals("[\"资料盘\"]", body["quickSearch"].asString)
    }

    @Test
    fun poolTaoHouseConfirmsOrShowsRefusal() {
        // total 2 makes the pool list two pages long, with rows h1 and h2.
        total = 2
        val activity = Robolectric.buildActivity(HousePoolActivity::class.java).setup().get()
        // The pool screen hides rlBottom.
        assertEquals(View.GONE, activity.findViewById<View>(ViewIds.rlBottom).visibility)
        val root = activity.saleFragment!!.requireView()
        // Waits until both the status options and a 淘房 button are on screen.
        waitFor { root.shown("无效").isNotEmpty() && root.all().any { it.id == R.id.tvTaoHouse && it.isShown } }
        assertEquals("无效", listRequest { root.tap("无效") }["poolStatus"].asString)
        val pool = activity.saleFragment!!
        // Two rows mean page 2 has been loaded as well.
        waitFor { pool.houseList.size == 2 }

        // 出租页另筛之后，出售页淘房重载仍用出售页的筛选
        val rentRoot = activity.rentFragment!!.requireView()
        waitFor { rentRoot.shown("有效").isNotEmpty() }
        rentRoot.tap("有效")
        // Waits for the rent fragment's own request before clearing the log.
        waitFor { sent.any { it.second.contains("\"poolStatus\":\"有效\"") } }
        sent.clear()
        // Clicks the first shown 淘房 button, which is on row h1.
        root.all().first { it.id == R.id.tvTaoHouse && it.isShown }.performClick()
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        // taoPoints is sent with house_id=h1 in its body before the dialog shows.
        assertTrue(sent.single { it.first.endsWith("taoPoints") }.second.contains("house_id=h1"))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Confirming calls taoHouse and then reloads with the sale page's 无效 filter, not the rent
        // page's 有效.
        assertEquals("无效", listRequest { dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick() }["poolStatus"].asString)
        assertTrue(sent.any { it.first.endsWith("taoHouse") })
        // 淘房后从第一页重载，行不重复
        assertEquals(1, JsonParser.parseString(sent.first { it.first.endsWith("houseList") }.second).asJsonObject["page"].asInt)
        // Both pages come back once, in order, with no duplicate rows.
        waitFor { pool.houseList.map { it.id } == listOf("h1", "h2") }
        assertEquals("淘房成功", ShadowToast.getTextOfLatestToast())

        // From now on, the taoPoints answer is 2001 with 淘币不足.
        refuse = true
        root.all().first { it.id == R.id.tvTaoHouse && it.isShown }.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "淘币不足" }
        // A refusal shows the server message as a toast, and no confirm dialog stays open.
        assertFalse(ShadowDialog.getLatestDialog().let { it is AlertDialog && it.isShowing })
    }
}

/*
 * Tests the article list and preview screens against a fake server that serves an article-type
 * dictionary and two pages of articles, and gives a null result for any other path. Share taps
 * must start a chooser and post a share record; takeRequest reads recorded requests in arrival
 * order so their bodies can be checked. failPage2 makes one page-2 request fail so the retry path
 * can be exercised.
 */
package com.dalmevio.mse.activity.qj.share_poster

import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allqj.hsqy.R
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.common.base.ext.util.put
import com.dalmevio.mse.api.LocalServer
import com.dalmevio.mse.api.waitFor
import com.dalmevio.mse.entity.dto.share.ShareDTO
import com.dalmevio.mse.entity.vo.share.ArticleVO
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ArticleShareTest {
    @get:Rule val local = LocalServer()
    private val server get() = local.server
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Set on the test thread and read on the server thread; the next page-2 request fails once and
     * clears it.
     */
    @Volatile private var failPage2 = false

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                val result = when {
                    path.endsWith("/dictionary/articleBusType") ->
                        """[{"value":"热点新闻","children":[{"code":3},{"code":4}]},{"value":"百科","children":[{"code":9}]}]"""
                    path.endsWith("/articlePage/1/20") -> articles(1, 20)
                    path.endsWith("/articlePage/2/20") -> if (failPage2) return MockResponse().setResponseCode(500).also { failPage2 = false }
                        else articles(21, 5)
                    else -> "null"
                }
                // Every reply, including the null result for other paths such as the share record,
                // carries status 1000.
                return MockResponse().setBody("""{"statusCode":"1000","message":"ok","result":$result}""")
            }
        }
        context.put("token", "tk")
    }

    /**
     * Wraps n articles numbered from from in {"data":[...]}; articles(21, 5) gives a21 to a25.
     */
    private fun articles(from: Int, n: Int) = (from until from + n).joinToString(",", """{"data":[""", "]}") {
        """{"articleId":"a$it","articleH5Url":"http://h5.test/a$it","title":"文章$it"}"""
    }

    /**
     * Skips recorded requests with other paths until one matches, consuming them; the !! fails the
     * test if nothing arrives within 5 seconds.
     */
    private fun takeRequest(path: String): RecordedRequest {
        while (true) {
            val request = server.takeRequest(5, TimeUnit.SECONDS)!!
            if (request.path == path) return request
        }
    }

    /**
     * Opens the list for type 新闻 in city 5; shareDTO supplies customer and task fields for share
     * records.
     */
    private fun startList(shareDTO: ShareDTO? = null): ArticleShareActivity {
        val intent = Intent(context, ArticleShareActivity::class.java)
            .putExtra("articleType", "新闻")
            .putIntegerArrayListExtra("cityList", arrayListOf(5))
            .putExtra("shareDTO", shareDTO)
        return Robolectric.buildActivity(ArticleShareActivity::class.java, intent).setup().get()
    }

    @Test
    fun listLoadsArticlesOfMatchingTypeAndPages() {
        val activity = startList()
        val adapter = activity.findViewById<RecyclerView>(R.id.rv_share_list).adapter as ArticleShareActivity.ArticleAdapter
        waitFor { adapter.data.size == 20 }
        assertEquals("新闻", activity.findViewById<TextView>(R.id.tvTitleName).text.toString())
        val page1 = takeRequest("/material/management/external/articlePage/1/20")
        assertEquals("tk", page1.getHeader("token"))
        val body = JSONObject(page1.body.readUtf8())
        // cityList comes from the extra, stateList is 1, and typeList [3,4] are the codes under
        // 热点新闻.
        assertEquals("[5]", body.getJSONArray("cityList").toString())
        assertEquals("[1]", body.getJSONArray("stateList").toString())
        assertEquals("[3,4]", body.getJSONArray("typeList").toString())
        // A full page of 20 leaves load-more open.
        assertEquals(LoadMoreStatus.Complete, adapter.loadMoreModule.loadMoreStatus)

        // 加载更多失败：底部显示失败，重试仍取第 2 页
        failPage2 = true
        adapter.loadMoreModule.loadMoreToLoading()
        waitFor { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
        // 加载更多：追加第 2 页，不足 20 条即结束
        adapter.loadMoreModule.loadMoreToLoading()
        waitFor { adapter.data.size == 25 }
        // Page 2 is appended after page 1: index 20 is a21 and the last of 25 rows is a25.
        assertEquals(listOf("a1", "a21", "a25"), listOf(0, 20, 24).map { adapter.data[it].articleId })
        // Five rows fall short of 20, so loading ends; the four requests are the dictionary, page
        // 1, the failed page 2 and its retry.
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
        // 只有名称含 articleType 的分类被加载
        assertEquals(4, server.requestCount)
    }

    @Test
    fun rowSharesWithType11AndOpensPreview() {
        // The ShareDTO fields become customerId, taskId and taskType in the share record.
        val activity = startList(ShareDTO("c1", "t1", "2"))
        val rv = activity.findViewById<RecyclerView>(R.id.rv_share_list)
        waitFor { (rv.adapter?.itemCount ?: 0) > 1 }
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView

        row.findViewById<View>(R.id.tv_share_icon).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the title, a newline, then the H5 url.
        assertEquals("文章1\nhttp://h5.test/a1", send.getStringExtra(Intent.EXTRA_TEXT))
        val record = JSONObject(takeRequest("/V1/exclusive/shareBehaviorAdd").body.readUtf8())
        // Sharing from a list row records articleBusType 11 with the article id.
        assertEquals(11, record.getInt("articleBusType"))
        assertEquals("a1", record.getString("shareObjectId"))
        assertEquals(listOf("c1", "t1", "2"), listOf("customerId", "taskId", "taskType").map { record.getString(it) })

        row.findViewById<View>(R.id.cl_article).performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(ArticlePreviewActivity::class.java.name, open.component!!.className)
        assertEquals("a1", (open.getSerializableExtra(ArticlePreviewActivity.WEB_VIEW_DATA_KEY) as ArticleVO).articleId)
        // Opening the row passes the ArticleVO and the list's article type to the preview.
        assertEquals("新闻", open.getStringExtra(ArticlePreviewActivity.ARTICLE_TYPE_KEY))
    }

    @Test
    fun previewLoadsUrlAndSharesNewsAsType7() {
        val intent = Intent(context, ArticlePreviewActivity::class.java)
            .putExtra(ArticlePreviewActivity.WEB_VIEW_DATA_KEY, ArticleVO("a9", "http://h5.test/a9", "标题"))
            .putExtra(ArticlePreviewActivity.ARTICLE_TYPE_KEY, "新闻")
        val activity = Robolectric.buildActivity(ArticlePreviewActivity::class.java, intent).setup().get()
        assertEquals("预览", activity.findViewById<TextView>(R.id.tvTitleName).text.toString())
        assertEquals("http://h5.test/a9", shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        activity.findViewById<View>(R.id.llShare).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        val record = JSONObject(takeRequest("/V1/exclusive/shareBehaviorAdd").body.readUtf8())
        // Sharing from the preview records articleBusType 7 for a 新闻 article.
        assertEquals(7, record.getInt("articleBusType"))
        assertEquals("a9", record.getString("shareObjectId"))

        // 网页没有可后退的历史时，返回关闭页面
        activity.findViewById<View>(R.id.llTitleBack).performClick()
        assertTrue(activity.isFinishing)
    }
}

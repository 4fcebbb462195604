/*
 * Shows an article's H5 page in a WebView with a title-bar back button and a share button. The
 * ArticleVO arrives as a serializable extra under WEB_VIEW_DATA_KEY, and the article type arrives
 * as a string under ARTICLE_TYPE_KEY. initView reads both extras, wires the title bar and progress
 * helper, registers the activity as the JavaScript object "Android" and loads articleH5Url.
 * startArticlePreviewActivity packs the two extras and passes them to ActivityRouter.
 */
package com.dalmevio.mse.activity.qj.share_poster

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.allqj.hsqy.R
import com.dalmevio.mse.activity.qj.web.BaseWebViewActivity
import com.dalmevio.mse.activity.qj.web.WebViewActivity
import com.dalmevio.mse.entity.dto.share.ShareBehaviorDTO
import com.dalmevio.mse.entity.vo.share.ArticleVO

import app.main.core.AppResources
import app.common.base.util.ActivityRouter
import app.main.core.module.feature.share.ShareHelper
import app.main.core.module.feature.web.LoadingProgressHelper

class ArticlePreviewActivity : BaseWebViewActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_article_preview
    }

    override fun getWebView(): WebView {
        return findViewById<WebView>(AppResources.ViewIds.webView)
    }

    override fun initView() {
        // The non-null cast assumes the extra is present and is an ArticleVO, so starting the
        // screen without it throws here.
        val articleVO = intent.getSerializableExtra(WEB_VIEW_DATA_KEY) as ArticleVO
        val webView = findViewById<WebView>(R.id.webView)

        findViewById<LinearLayout>(AppResources.ViewIds.llTitleBack).setOnClickListener {
            // Back first walks the WebView's own history and closes the screen only when there is
            // no earlier page.
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
        }

        findViewById<TextView>(AppResources.ViewIds.tvTitleName).text = "预览"
        val progressBar = findViewById<ProgressBar>(AppResources.ViewIds.progressBar)
        attachProgress(LoadingProgressHelper(this, progressBar, dialog, true))

        findViewById<LinearLayout>(AppResources.ViewIds.llShare).setOnClickListener {
            val articleType = intent.getStringExtra(ARTICLE_TYPE_KEY)
            // The type string becomes the share bus type: "新闻" gives 7, "百科" gives 8, and anything
            // else, including a missing extra, gives 0.
            val type = when (articleType) {
                "新闻" -> 7
                "百科" -> 8
                else -> 0
            }
            ShareHelper.share(
                this, articleVO, ShareBehaviorDTO(
                    this,
                    articleBusType = type,
                    shareObjectId = articleVO.articleId
                )
            )
        }
        // 添加JavaScript接口
        webView.addJavascriptInterface(this, "Android")
        // The interface is registered before loadUrl so the loaded page can reach the "Android"
        // object.
        webView.loadUrl(articleVO.articleH5Url)
        // 设置进度条
        attachProgress(LoadingProgressHelper(this, progressBar, dialog, true))
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initListener() {

    }

    companion object {
        const val WEB_VIEW_DATA_KEY = "webViewData"
        const val ARTICLE_TYPE_KEY = "articleType"

        /**
         * The extras are read back in initView under the same key constants, so the keys used here
         * and there must stay in step.
         */
        @JvmStatic
        fun startArticlePreviewActivity(context: Context?, articleVO: ArticleVO, articleType: String?) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(WEB_VIEW_DATA_KEY, articleVO)
            intent.putExtra(ARTICLE_TYPE_KEY, articleType)
            ActivityRouter.getInstance().start(ArticlePreviewActivity::class.java, intent)
        }
    }

}

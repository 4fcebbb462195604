/*
 * A plain web page screen. initView sets the title from TITLE_KEY, attaches a progress helper
 * built on the layout's progress bar and the inherited dialog, and then loads URL_KEY if present;
 * with no URL, the WebView stays blank. The title back button walks back through the WebView
 * history before it closes the screen.
 */
package com.dalmevio.mse.activity.qj.web

import android.os.Bundle
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView

import com.allqj.hsqy.R

import app.main.core.AppResources
import app.main.core.module.feature.web.LoadingProgressHelper

/**
 * 普通网页页面：标题取 [TITLE_KEY]，加载 [URL_KEY]；返回先退网页历史再关闭。
 */
class WebViewActivity : BaseWebViewActivity() {
    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun getWebView(): WebView = findViewById(AppResources.ViewIds.webView)

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView() {
        findViewById<TextView>(AppResources.ViewIds.tvTitleName).text = intent.getStringExtra(TITLE_KEY)
        // Attached before loadUrl so that the first page's start and progress events reach the
        // helper.
        attachProgress(LoadingProgressHelper(this, findViewById<ProgressBar>(AppResources.ViewIds.progressBar), dialog, false))
        intent.getStringExtra(URL_KEY)?.let { getWebView().loadUrl(it) }
    }

    override fun initListener() {
        findViewById<android.view.View>(AppResources.ViewIds.llTitleBack).setOnClickListener {
            if (getWebView().canGoBack()) getWebView().goBack() else finish()
        }
    }

    companion object {
        const val URL_KEY = "url"
        const val TITLE_KEY = "title"
    }
}

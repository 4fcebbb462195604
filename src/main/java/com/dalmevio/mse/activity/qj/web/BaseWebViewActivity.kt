/*
 * A base for web screens. Once a layout is set, onContentChanged configures the subclass's
 * WebView: it turns on JavaScript and installs clients that forward page start, page finish and
 * progress to an optional LoadingProgressHelper. Each callback reads the helper at the time it
 * fires. So attachProgress may be called later, for example in initView, and events before that
 * are dropped.
 */
package com.dalmevio.mse.activity.qj.web

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.dalmevio.mse.activity.qj.base.BaseVMActivity

import app.main.core.module.feature.web.LoadingProgressHelper

/**
 * 网页页面的基类：布局设置后即配置 [getWebView]（开启 JS，页内跳转留在本页），
 * 加载进度交给 [attachProgress] 传入的 [LoadingProgressHelper]。
 */
abstract class BaseWebViewActivity : BaseVMActivity() {
    private var progressHelper: LoadingProgressHelper? = null

    /**
     * Called from onContentChanged, so it must resolve a view that belongs to the layout just set.
     */
    abstract fun getWebView(): WebView

    fun attachProgress(helper: LoadingProgressHelper) {
        progressHelper = helper
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onContentChanged() {
        super.onContentChanged()
        val webView = getWebView()
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressHelper?.onPageStarted()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressHelper?.onPageFinished()
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressHelper?.onProgressChanged(newProgress)
            }
        }
    }
}

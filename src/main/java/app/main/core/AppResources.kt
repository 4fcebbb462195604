/*
 * Exposes a few shared view ids through getters that return the R.id values, so pages can refer to
 * them from one place.
 */
package app.main.core

import com.allqj.hsqy.R

/**
 * 页面共用的资源 id，按名字取 R 中同名的 id。
 */
object AppResources {
    object ViewIds {
        val webView get() = R.id.webView
        val llTitleBack get() = R.id.llTitleBack
        val tvTitleName get() = R.id.tvTitleName
        val progressBar get() = R.id.progressBar
        val llShare get() = R.id.llShare
        val rv_share_list get() = R.id.rv_share_list
        val refresh_layout get() = R.id.refresh_layout
        val titleBar get() = R.id.titleBar
    }
}

/*
 * Base activity that offers a lazily built loading dialog and registers itself with ActivityUtil
 * in both onCreate and onResume.
 */
package com.dalmevio.mse.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.base.core.ui.ext.ActivityUtil

/**
 * 所有页面的基类：提供加载框 [loadingDialog]，并把自己登记为当前页面（[ActivityUtil]），
 * 供 ActivityRouter 从当前页面启动新页面。
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Built on first access only, so pages that never show it never create it.
     */
    val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtil.init(this)
    }

    override fun onResume() {
        super.onResume()
        // Registering again here makes this page current again when the user comes back to it.
        ActivityUtil.init(this)
    }
}

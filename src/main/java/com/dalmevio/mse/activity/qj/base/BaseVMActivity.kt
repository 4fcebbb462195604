/*
 * Template activity: onCreate sets the subclass layout and then calls initData, initView and
 * initListener in that order, after BaseActivity has registered the page. It also exposes the
 * loading dialog and the stored login token.
 */
package com.dalmevio.mse.activity.qj.base

import android.os.Bundle
import com.common.base.ext.util.get
import com.dalmevio.mse.activity.BaseActivity
import com.dalmevio.mse.activity.LoadingDialog

/**
 * 页面基类：设置布局后依次调用 initData、initView、initListener。
 */
abstract class BaseVMActivity : BaseActivity() {

    /** 加载框，即 [loadingDialog] */
    val dialog: LoadingDialog get() = loadingDialog

    /** 登录用户的 token（会话中 "token" 下保存的值） */
    val token: String get() = get("token")

    abstract fun getLayoutId(): Int

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun initView()

    abstract fun initListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before the hooks run, so they can look up views; initData also
        // receives the saved state.
        setContentView(getLayoutId())
        initData(savedInstanceState)
        initView()
        initListener()
    }
}

/*
 * Singleton that starts an activity from whichever activity ActivityUtil last recorded, copying
 * over the extras of an intent built by the caller.
 */
package app.common.base.util

import android.app.Activity
import android.content.Intent
import app.base.core.ui.ext.ActivityUtil

/**
 * 页面跳转：从当前页面（[ActivityUtil.currentActivity]）启动目标页面，带上 intent 中的参数。
 */
class ActivityRouter private constructor() {

    /** 启动 [cls]，附带 [intent] 的 extras；没有当前页面时不跳转 */
    fun start(cls: Class<out Activity>, intent: Intent) {
        // If no live activity is recorded, the call does nothing.
        val activity = ActivityUtil.currentActivity ?: return
        activity.startActivity(Intent(activity, cls).putExtras(intent))
    }

    companion object {
        private val instance = ActivityRouter()

        @JvmStatic
        fun getInstance(): ActivityRouter = instance
    }
}

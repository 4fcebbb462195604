package app.base.core.ui.ext

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * 记录当前页面（BaseActivity 创建和恢复时登记自己），供 ActivityRouter 从当前页面启动新页面。
 */
object ActivityUtil {
    private var current: WeakReference<Activity>? = null

    /** 当前页面；页面已被回收时为 null */
    val currentActivity: Activity? get() = current?.get()

    /** 把 activity 登记为当前页面 */
    fun init(activity: Activity) {
        current = WeakReference(activity)
    }
}

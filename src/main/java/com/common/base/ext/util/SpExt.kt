package com.common.base.ext.util

import android.content.Context

/**
 * 会话/偏好存储（SharedPreferences "hsqy"），登录 token 存在 "token" 下。
 * 登录不在本工程内：这里是它的替身，token 就是 "token" 下存的值。
 */
private fun Context.prefs() = getSharedPreferences("hsqy", Context.MODE_PRIVATE)

fun Context.put(key: String, value: String) {
    prefs().edit().putString(key, value).apply()
}

fun Context.get(key: String, default: String = ""): String {
    return prefs().getString(key, default) ?: default
}

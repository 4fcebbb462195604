/*
 * Wraps one shared Gson instance to parse JSON into a class or a generic TypeToken type, and to
 * serialize any object.
 */
package app.common.json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * JSON 工具（Gson）
 */
object JsonUtil {
    private val gson = Gson()

    fun <T> fromJson(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)

    fun <T> fromJson(json: String, type: TypeToken<T>): T = gson.fromJson(json, type)

    fun Any.toJson(): String = gson.toJson(this)
}

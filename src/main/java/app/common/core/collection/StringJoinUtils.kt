/*
 * Joins non-blank pieces with single spaces, dropping null or whitespace-only entries; if nothing
 * is left, it returns null.
 */
package app.common.core.collection

object StringJoinUtils {

    /**
     * 以空格拼接非空的各段，如 ["89㎡", "5/18层", "浦东"] = "89㎡ 5/18层 浦东"；没有非空段时返回 null
     */
    fun join(parts: Array<String?>): String? {
        val items = parts.filter { !it.isNullOrBlank() }
        return if (items.isEmpty()) null else items.joinToString(" ")
    }
}

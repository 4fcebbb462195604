package app.report.util

/**
 * 将 null 或空白字符串映射为 "-"。
 */
fun String?.orDash(): String = if (this.isNullOrBlank()) "-" else this

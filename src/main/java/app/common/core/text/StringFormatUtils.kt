/*
 * Appends the unit to a value, or returns an empty string when the value is blank.
 */
package app.common.core.text

object StringFormatUtils {

    /**
     * 数值加单位，如 withUnit("3", "室") = "3室"；值为空时返回 ""
     */
    fun withUnit(value: String?, unit: String): String {
        return if (value.isNullOrBlank()) "" else value + unit
    }
}

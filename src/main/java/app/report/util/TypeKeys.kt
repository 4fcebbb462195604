/*
 * Defines the key name "type" alongside the int constants 0 and 1.
 */
package app.report.util

object TypeKeys {
    const val typeKey = "type"
    const val typeNone = 0
    const val typeDefault = 1
}

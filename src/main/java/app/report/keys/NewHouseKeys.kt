/*
 * Holds one string key constant for a new-house project value.
 */
package app.report.keys

object NewHouseKeys {
    const val newHouseProject = "new_house_project"
}

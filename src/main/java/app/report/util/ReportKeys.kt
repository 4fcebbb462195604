/*
 * Groups string keys for contacts and deals with two pairs of int constants.
 */
package app.report.util

object ReportKeys {
    const val contactsType = "contacts_type"
    /**
     * The value keeps a capital R, so readers must match it exactly.
     */
    const val contactRelation = "contact_Relation"
    const val dealId = "dealId"
    const val completeCode = "completeCode"

    const val typeFirst = 1
    const val typeSecond = 2

    const val codeFirst = 101
    const val codeSecond = 102
}

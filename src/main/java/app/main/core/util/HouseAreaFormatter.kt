/*
 * Builds a floor label from the current floor and the total number of floors.
 */
package app.main.core.util

object HouseAreaFormatter {

    /**
     * 楼层文案: 所在层/总层数，如 "5/18层"；只有一项时为 "5层" 或 "共18层"，都没有时返回 null
     */
    fun formatFloor(floor: Int?, topFloor: Int?): String? {
        // For example, (5, null) gives "5层" and (null, 18) gives "共18层".
        return when {
            floor != null && topFloor != null -> "$floor/${topFloor}层"
            floor != null -> "${floor}层"
            topFloor != null -> "共${topFloor}层"
            else -> null
        }
    }
}

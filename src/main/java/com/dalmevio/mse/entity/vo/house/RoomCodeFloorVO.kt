/*
 * Pairs a required code with an optional floor; equality compares both fields.
 */
package com.dalmevio.mse.entity.vo.house

data class RoomCodeFloorVO(val code: String, val floor: String?)

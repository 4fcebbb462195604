/*
 * Carries a choose flag, false by default, and a nullable list of blocks that can be replaced.
 */
package com.dalmevio.mse.entity.vo.house

class RoomCodeDataVO(val choose: Boolean = false, var select: List<BlockVO>?)

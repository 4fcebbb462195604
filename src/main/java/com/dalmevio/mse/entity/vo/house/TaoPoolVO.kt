package com.dalmevio.mse.entity.vo.house

/**
 * 淘房所需与剩余的淘币、次数（UrlManager.getTaoPoints 的 result）
 */
class TaoPoolVO(
    val needPoints: String?,
    val remainingPoints: String?,
    val usePoints: String?,
    val totalPoints: String?,
    val saleRemainingNum: String?,
    val rentRemainingNum: String?
)

package com.dalmevio.mse.entity.dto.share

import java.io.Serializable

/**
 * 分享来源（客户、任务）
 */
class ShareDTO(
    val customerId: String? = null,
    val taskId: String? = null,
    val taskType: String? = null
) : Serializable

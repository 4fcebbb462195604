package com.dalmevio.mse.entity.dto.share

import android.content.Context
import com.dalmevio.mse.entity.base.BaseRequest

/**
 * 分享行为记录
 */
class ShareBehaviorDTO(
    context: Context,
    val customerId: String? = null,
    val articleBusType: Int? = null,
    val shareObjectId: String? = null,
    val taskId: String? = null,
    val taskType: String? = null,
    val fileSourece: Int? = null
) : BaseRequest(context)

/*
 * Mutable, serializable record of one file upload and its outcome.
 */
package com.dalmevio.mse.entity.dto.task

import java.io.Serializable

import kotlin.random.Random

data class UploadFileDTO(
    var path: String? = null,
    var type: String? = null,
    var fileUrl: String? = null,
    var uploadResult: Boolean? = null,
    val random: Int = Random.nextInt(0, 30000),
    var isCover: Boolean = false,
    var documentId: String? = null
) : Serializable

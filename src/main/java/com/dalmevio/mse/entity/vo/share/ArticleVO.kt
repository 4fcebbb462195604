package com.dalmevio.mse.entity.vo.share

import java.io.Serializable

/**
 * 文件资料（文章）
 */
class ArticleVO(
    val articleId: String? = null,
    val articleH5Url: String? = null,
    val title: String? = null,
    val coverImage: String? = null
) : Serializable

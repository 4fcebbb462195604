package com.dalmevio.mse.entity.vo.share

/**
 * 文章分页
 */
class ArticlePageVO(val data: List<ArticleVO>?)

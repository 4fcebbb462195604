/*
 * Pairs a named entry with child entries that each hold an integer code.
 */
package com.dalmevio.mse.entity.vo.share

/**
 * 资料字典项：value 为名称，children 为其下的分类编码
 */
class MaterialDicVO(val value: String, val children: List<MaterialDicChild>)

class MaterialDicChild(val code: Int)

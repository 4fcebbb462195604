package com.dalmevio.mse.entity.vo.house

/**
 * 多选列表的一项：文字与是否选中
 */
class SelectStr(var str: String, var isSelected: Boolean = false)

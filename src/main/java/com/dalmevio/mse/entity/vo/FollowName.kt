package com.dalmevio.mse.entity.vo

/**
 * 只有名称的选项（商池状态选择器的一项）
 */
class FollowName(val name: String)

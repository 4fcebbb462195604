package com.dalmevio.mse.entity.base

/**
 * 只取 result 的返回体。
 */
class ResultVO<T>(val result: T)

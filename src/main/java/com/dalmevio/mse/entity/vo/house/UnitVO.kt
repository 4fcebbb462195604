package com.dalmevio.mse.entity.vo.house

/**
 * 楼幢下的单元信息（BlockVO.unit 的元素）
 */
class UnitVO

package com.dalmevio.mse.entity.vo.house

/**
 * 楼盘单元结构体(楼幢-单元-房号)
 */
class BlockVO(
    val block: String,          //String  楼幢
    val blockId: String?,       //String  楼幢id
    val builtYear: String?,     //String  建筑时间
    var unit: List<UnitVO>    //List    单元信息
)

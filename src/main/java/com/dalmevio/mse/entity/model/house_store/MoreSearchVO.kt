/*
 * Holds option lists for the filter panel; each list is nullable, and null means the server sent
 * no options for that field. Names mostly match the filter fields, but houseScore feeds the field
 * HouseFilterDTO calls score.
 */
package com.dalmevio.mse.entity.model.house_store

/**
 * 筛选面板的可选项（fetchMoreSearch 返回）。
 *
 * houseSearch 为列表上方的快捷标签（商池“更多”的快捷筛选也用它），poolStatus 为商池状态；
 * 其余各列表是同名筛选字段的选项，searchType 为楼栋 / 单元 / 房号的查询方式。没有给出的项面板不显示。
 */
class MoreSearchVO {
    /**
     * These labels appear both above the list and in the pool's quick filters.
     */
    var houseSearch: ArrayList<String>? = null
    var poolStatus: ArrayList<String>? = null

    // 房屋
    var status: ArrayList<String>? = null
    var statusDesc: ArrayList<String>? = null
    var purpose: ArrayList<String>? = null
    /**
     * One list that serves the block, unit and room-code search-type choices alike.
     */
    var searchType: ArrayList<String>? = null
    var direction: ArrayList<String>? = null
    var decoration: ArrayList<String>? = null
    var housingNature: ArrayList<String>? = null
    var property: ArrayList<String>? = null
    var elevatorType: ArrayList<String>? = null

    // 更多
    var ifCall: ArrayList<String>? = null
    var followType: ArrayList<String>? = null
    var followDate: ArrayList<String>? = null
    var propertyVerification: ArrayList<String>? = null
    var ifLight: ArrayList<String>? = null
    var wubaStatus: ArrayList<String>? = null
    var wubaError: ArrayList<String>? = null
    var ftxStatus: ArrayList<String>? = null
    var ftxError: ArrayList<String>? = null
    var houseRole: ArrayList<String>? = null
    var houseScore: ArrayList<String>? = null
}

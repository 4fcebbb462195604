/*
 * A mutable query that starts on page 1 with every condition null and inherits the token from
 * BaseRequest. Callers set only the conditions in use. Because fields are looked up by name with
 * getDeclaredField, which sees only fields declared in this class and not the inherited token,
 * renaming one of these fields breaks that lookup.
 */
package com.dalmevio.mse.entity.dto.house

import android.content.Context
import com.dalmevio.mse.entity.base.BaseRequest

/**
 * 房源列表查询条件（店铺选房、带看、发送房源共用）
 *
 * 每个字段都声明在本类中：HouseFilterFragment.applySortOrFilter 用 getDeclaredField 按名写入
 * myDivider…myPrincipal。列表类条件（community、businessInfo、sort、purpose 等）是 JSON 字符串，
 * 为 null 的字段不随请求发送。
 */
class HouseFilterDTO(context: Context) : BaseRequest(context) {
    var keyword: String? = null
    /**
     * Pages count from 1, matching PageInfo's default page.
     */
    var page: Int = 1
    var type: String? = null
    var ids: String? = null

    // 商圈 / 区域 / 排序
    var community: String? = null
    /**
     * Holds JSON for a list of HouseBusinessDTO.
     */
    var businessInfo: String? = null
    /**
     * Holds JSON of a SortDTO in which only the chosen key is set, e.g. price "asc".
     */
    var sort: String? = null

    // 商池状态、快捷标签
    var poolStatus: String? = null
    var quickSearch: String? = null
    var quickPoolSearch: String? = null

    // 更多
    var ifCall: String? = null
    var followDept: String? = null
    var followType: String? = null
    var followDate: String? = null
    var poolDate: String? = null
    var propertyVerification: String? = null
    var ifLight: String? = null
    var wubaStatus: String? = null
    var wubaError: String? = null
    var ftxStatus: String? = null
    var ftxError: String? = null
    var nakedUnitPrice: String? = null
    var score: String? = null
    var houseRole: String? = null
    var roleUserId: String? = null
    var roleDeptId: String? = null
    /**
     * The first of the my… fields that are written by name through reflection.
     */
    var myDivider: String? = null
    var myPublic: String? = null
    var myHouse: String? = null
    var myView: String? = null
    var myFavorite: String? = null
    var myPrincipal: String? = null

    // 房屋
    var status: String? = null
    var statusDesc: String? = null
    var isPublic: String? = null
    var isPrivate: String? = null
    var taoBao: String? = null
    var purpose: String? = null
    var block: String? = null
    var blockSearchType: String? = null
    var unit: String? = null
    var unitSearchType: String? = null
    var roomCode: String? = null
    var codeSearchType: String? = null
    var room: String? = null
    var floor: String? = null
    var area: String? = null
    var price: String? = null
    var direction: String? = null
    var decoration: String? = null
    var housingNature: String? = null
    var property: String? = null
    var elevatorType: String? = null
}

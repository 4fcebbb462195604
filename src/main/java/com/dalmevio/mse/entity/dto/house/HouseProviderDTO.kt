/*
 * Holds what a filter panel confirms. Multi-select fields start as empty lists, and the others are
 * nullable strings. Gson fills properties by name, so each property must keep the same name as the
 * JSON key the panels write. A key absent from the JSON leaves the property at its default, and a
 * key with no matching property is ignored.
 */
package com.dalmevio.mse.entity.dto.house

/**
 * 筛选面板确认时交给 HouseFilterFragment 的 apply… 方法的取值。
 *
 * 多选项为非空列表（未选为空列表），单选与输入项为字符串（未填为 null）。
 * 面板把所选内容按字段名存成 JSON，再由 Gson 读成本类，故保留无参构造。
 */
class HouseProviderDTO {
    // 多选
    var quickSearch: ArrayList<String> = arrayListOf()
    /**
     * Each multi-select property stays an empty list, not null, when nothing in it is chosen.
     */
    var quickPoolSearch: ArrayList<String> = arrayListOf()
    var wubaError: ArrayList<String> = arrayListOf()
    var ftxError: ArrayList<String> = arrayListOf()
    var purpose: ArrayList<String> = arrayListOf()
    var direction: ArrayList<String> = arrayListOf()
    var decoration: ArrayList<String> = arrayListOf()
    var housingNature: ArrayList<String> = arrayListOf()
    var property: ArrayList<String> = arrayListOf()

    // 更多
    var ifCall: String? = null
    var followDept: String? = null
    var followType: String? = null
    var followDate: String? = null
    var propertyVerification: String? = null
    var ifLight: String? = null
    var wubaStatus: String? = null
    var ftxStatus: String? = null
    var houseRole: String? = null
    /**
     * HouseFilterDTO has no field of this name; only roleUserId and roleDeptId have same-named
     * counterparts there.
     */
    var roleDeptUserText: String? = null
    var roleUserId: String? = null
    var roleDeptId: String? = null
    var nakedUnitPrice: String? = null
    /**
     * HouseFilterDTO names the matching field score, not houseScore.
     */
    var houseScore: String? = null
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
    var elevatorType: String? = null
}

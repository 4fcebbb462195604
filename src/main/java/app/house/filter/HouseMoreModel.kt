/*
 * Defines the "more" filter panel: quick search, the "mine" flags, calls, follow-up, verification,
 * listing status and role fields. It is saved for each tab type and passed to applyHouseFilter on
 * confirm. Two values can also be written from outside the panel: quick-search tags chosen above
 * the list, and a department or person picked on another screen. Both writes change the live state
 * and then call refill() so the panel redraws.
 */
package app.house.filter

import android.content.Context
import android.content.Intent
import com.common.base.ext.util.put
import com.dalmevio.mse.activity.qj.dropdown.FormModel
import com.dalmevio.mse.entity.dto.house.HouseProviderDTO
import com.google.gson.JsonArray

/**
 * “更多”面板：快捷筛选（与列表上方的标签同步）、我的、拨打、跟进、核验、点亮、58 / 房天下、
 * 房源角色及部门人员、裸单价、评分。确定后 applyHouseFilter 收到所选。
 */
class HouseMoreModel(context: Context, tabType: String) : FormModel<HouseMoreModel.Listener>(context, tabType) {

    interface Listener {
        fun applyHouseFilter(dto: HouseProviderDTO?)
    }

    val HOUSE_MORE_KEY = "filter_house_more_$tabType"

    override val saveKey get() = HOUSE_MORE_KEY

    /** 快捷筛选的选择；列表上方的标签改动后写入，面板与已存的选择一并更新 */
    var quickSearchData: ArrayList<String>
        get() = ArrayList(values("quickSearch"))
        set(value) {
            val array = JsonArray().apply { value.forEach { add(it) } }
            state.add("quickSearch", array)
            // The stored JSON under saveKey gets the same array, so the tag change takes effect
            // without waiting for a confirm.
            context.put(saveKey, saved(saveKey).apply { add("quickSearch", array) }.toString())
            refill()
        }

    override fun groups() = listOf(
        Choice("快捷筛选", "quickSearch", true) { it?.houseSearch },
        Flags("全部", MY_FIELDS) { it },
        Choice("是否拨打", "ifCall", false) { it?.ifCall },
        Choice("跟进方式", "followType", false) { it?.followType },
        Choice("跟进日期", "followDate", false) { it?.followDate },
        Input("跟进部门", "followDept"),
        Choice("产证核验", "propertyVerification", false) { it?.propertyVerification },
        Choice("点亮", "ifLight", false) { it?.ifLight },
        Choice("58状态", "wubaStatus", false) { it?.wubaStatus },
        Choice("58异常", "wubaError", true) { it?.wubaError },
        Choice("房天下状态", "ftxStatus", false) { it?.ftxStatus },
        Choice("房天下异常", "ftxError", true) { it?.ftxError },
        Choice("房源角色", "houseRole", false) { it?.houseRole },
        Display("部门 / 人员", "roleDeptUserText"),
        Input("裸单价", "nakedUnitPrice"),
        Choice("房源评分", "houseScore", false) { it?.houseScore }
    )

    override fun onConfirm(dto: HouseProviderDTO) {
        panelListener?.applyHouseFilter(dto)
    }

    /**
     * 别处选好的部门 / 人员（requestCode 1113）填入“部门 / 人员”，确定后生效。
     *
     * extras：`deptId` 部门 id、`deptName` 部门名、`userId` 人员 id、`userName` 人员名（选部门时人员可无）。
     */
    fun setDeptUserData(data: Intent) {
        val userName = data.getStringExtra("userName")
        // The display text uses the person's name and falls back to the department name when no
        // person was chosen.
        val text = if (userName.isNullOrBlank()) data.getStringExtra("deptName") else userName
        listOf("roleDeptId" to data.getStringExtra("deptId"), "roleUserId" to data.getStringExtra("userId"),
            "roleDeptUserText" to text).forEach { (field, value) ->
            if (value.isNullOrBlank()) state.remove(field) else state.addProperty(field, value)
        }
        // Unlike the quick-search setter, this writes nothing under saveKey.
        refill()
    }

    companion object {
        /** “全部”各项与其字段，与 HouseFilterFragment.filterFieldMap 相同 */
        val MY_FIELDS = mapOf(
            "我的分成" to "myDivider",
            "我的私盘" to "myPublic",
            "我的房源" to "myHouse",
            "今日浏览" to "myView",
            "我的关注" to "myFavorite",
            "我的维护" to "myPrincipal"
        )
    }
}

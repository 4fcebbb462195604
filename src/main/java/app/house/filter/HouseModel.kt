/*
 * Defines the "house" filter panel on FormModel. groups() supplies the fields, the state is saved
 * under a key for each tab type, and onConfirm passes the built HouseProviderDTO to
 * applyPoolStatusFilter. houseData is only an alias for the inherited moreData, which the option
 * lists read from. The field list lives in the companion object so the pool "more" panel can
 * append the same conditions after its own.
 */
package app.house.filter

import android.content.Context
import com.dalmevio.mse.activity.qj.dropdown.FormModel
import com.dalmevio.mse.entity.dto.house.HouseProviderDTO
import com.dalmevio.mse.entity.model.house_store.MoreSearchVO

/**
 * “房屋”面板：状态、盘别、用途、楼栋单元房号、户型楼层面积价格、朝向装修性质产权、电梯。
 * 确定后 applyPoolStatusFilter 收到所选。
 */
class HouseModel(context: Context, tabType: String) : FormModel<HouseModel.Listener>(context, tabType) {

    interface Listener {
        fun applyPoolStatusFilter(dto: HouseProviderDTO?)
    }

    /**
     * Adding tabType keeps each tab's saved choices apart; tab type "1" saves under
     * filter_house_1.
     */
    val HOUSE_KEY = "filter_house_$tabType"

    override val saveKey get() = HOUSE_KEY

    /** 面板选项来源 */
    var houseData: MoreSearchVO?
        get() = moreData
        set(value) {
            moreData = value
        }

    override fun groups() = houseGroups()

    override fun onConfirm(dto: HouseProviderDTO) {
        panelListener?.applyPoolStatusFilter(dto)
    }

    companion object {
        /** 房屋条件，“房屋”与商池“更多”两个面板共用 */
        fun houseGroups(): List<FormModel.Group> = listOf(
            FormModel.Choice("状态", "status", false) { it?.status },
            FormModel.Choice("状态描述", "statusDesc", false) { it?.statusDesc },
            FormModel.Flags("盘别", mapOf("公盘" to "isPublic", "私盘" to "isPrivate", "淘宝" to "taoBao")) { "1" },
            FormModel.Choice("用途", "purpose", true) { it?.purpose },
            FormModel.Input("楼栋", "block"),
            FormModel.Choice("楼栋查询方式", "blockSearchType", false) { it?.searchType },
            FormModel.Input("单元", "unit"),
            FormModel.Choice("单元查询方式", "unitSearchType", false) { it?.searchType },
            FormModel.Input("房号", "roomCode"),
            FormModel.Choice("房号查询方式", "codeSearchType", false) { it?.searchType },
            FormModel.Input("户型（室）", "room"),
            FormModel.Input("楼层", "floor"),
            FormModel.Input("面积（㎡）", "area"),
            FormModel.Input("价格", "price"),
            FormModel.Choice("朝向", "direction", true) { it?.direction },
            FormModel.Choice("装修", "decoration", true) { it?.decoration },
            FormModel.Choice("房屋性质", "housingNature", true) { it?.housingNature },
            FormModel.Choice("产权", "property", true) { it?.property },
            FormModel.Choice("电梯", "elevatorType", false) { it?.elevatorType }
        )
    }
}

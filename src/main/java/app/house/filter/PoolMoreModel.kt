/*
 * Pool-mode "more" panel: a quick-search choice stored as quickPoolSearch, followed by the full
 * list of house conditions. It is saved for each tab type and passed to applyPoolFilter.
 */
package app.house.filter

import android.content.Context
import com.dalmevio.mse.activity.qj.dropdown.FormModel
import com.dalmevio.mse.entity.dto.house.HouseProviderDTO

/**
 * 商池模式的“更多”面板：快捷筛选（MoreSearchVO.houseSearch）加房屋条件。
 * 确定后 applyPoolFilter 收到所选。
 */
class PoolMoreModel(context: Context, tabType: String) : FormModel<PoolMoreModel.Listener>(context, tabType) {

    interface Listener {
        fun applyPoolFilter(dto: HouseProviderDTO?)
    }

    val POOL_MORE_KEY = keyOf(tabType)

    override val saveKey get() = POOL_MORE_KEY

    override fun groups() =
        listOf(Choice("快捷筛选", "quickPoolSearch", true) { it?.houseSearch }) + HouseModel.houseGroups()

    override fun onConfirm(dto: HouseProviderDTO) {
        panelListener?.applyPoolFilter(dto)
    }

    companion object {
        /**
         * Public so TimeModel can read this panel's saved choices under the same key.
         */
        fun keyOf(tabType: String) = "filter_pool_more_$tabType"
    }
}

/*
 * Pool-mode date panel with one date input, saved for each tab type.
 */
package app.house.filter

import android.content.Context
import com.dalmevio.mse.activity.qj.dropdown.FormModel
import com.dalmevio.mse.entity.dto.house.HouseProviderDTO

/**
 * 商池模式的“生成日期”面板。
 *
 * applyOwnerFilter 也写入房屋条件，那些条件在商池“更多”面板里选：确定时以其已确认的选择为底，
 * 再加上生成日期（followDate），两个面板互不清掉对方的选择。
 */
class TimeModel(context: Context, tabType: String) : FormModel<TimeModel.Listener>(context, tabType) {

    interface Listener {
        fun applyOwnerFilter(dto: HouseProviderDTO?)
    }

    val HOUSE_TIME_KEY = "filter_pool_time_$tabType"

    override val saveKey get() = HOUSE_TIME_KEY

    override fun groups() = listOf(Input("生成日期", "followDate", "如 2024-01-01"))

    override fun onConfirm(dto: HouseProviderDTO) {
        // The dto passed in is not used. The result starts from the pool "more" panel's saved JSON
        // and replaces only followDate, so if no date was entered the saved conditions pass
        // through unchanged.
        val merged = saved(PoolMoreModel.keyOf(tabType))
        state.get("followDate")?.let { merged.add("followDate", it) }
        panelListener?.applyOwnerFilter(toDto(merged))
    }
}

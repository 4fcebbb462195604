package com.dalmevio.mse.activity.qj.dropdown

/**
 * 下拉筛选菜单的开合回调（DropDownMenu.setListener）
 */
interface FilterListener {
    /**
     * @param checked true 为打开 position 处的面板，false 为收起
     * @param position 标签序号
     */
    fun applyTabState(checked: Boolean, position: Int?)
}

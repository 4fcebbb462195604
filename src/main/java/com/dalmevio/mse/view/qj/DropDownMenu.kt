/*
 * Builds a vertical filter menu: a tab row, a divider, then a frame that stacks the caller's
 * content, a dimming mask and a box of panels. Panels sit in panelBox in tab order, so tab index
 * and child index must match. Opening a tab shows only its child plus the mask, and every close
 * path runs through closeMenu. Per-tab counts and highlights are stored by index and only reach
 * the tab text and colour when refresh runs.
 */
package com.dalmevio.mse.view.qj

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.allqj.hsqy.R
import app.common.base.util.DensityUtil.dp2px
import com.dalmevio.mse.activity.qj.dropdown.FilterListener

/**
 * 下拉筛选菜单：一行标签，点标签在菜单下方、内容之上展开对应面板，再点或确认后收起。
 * 开合都通过 FilterListener.applyTabState 告知调用方。
 */
class DropDownMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tabBar = LinearLayout(context)
    private val underline = View(context)
    /**
     * setMenu stacks content, mask and panelBox here in that order, so panels draw over the mask
     * and the mask draws over the content.
     */
    private val container = FrameLayout(context)
    private val mask = View(context)
    private val panelBox = FrameLayout(context)

    private var titles: List<String> = emptyList()
    private val tabViews = ArrayList<TextView>()
    /**
     * Holds the selected count per tab index. A tab with a count above 0 shows the number and the
     * active colour.
     */
    private val counts = HashMap<Int, Int>()
    /**
     * Holds the highlight flag per tab index, set through setTabTextColor.
     */
    private val highlights = HashMap<Int, Boolean>()
    private var listener: FilterListener? = null

    /** 当前展开的标签，-1 为都收起 */
    var openPosition = -1
        private set

    /** 最近一次展开的标签，setTabTextColor 作用于它 */
    private var lastPosition = -1

    init {
        orientation = VERTICAL
        val dp = resources.displayMetrics.density
        tabBar.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        addView(tabBar, LayoutParams(LayoutParams.MATCH_PARENT, context.dp2px(44)))
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.filter_menus_line))
        // The divider is about 1dp but never under 1 px. At density 0.75, 0.75.toInt() is 0, so
        // max gives 1.
        addView(underline, LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp.toInt())))
        // Height 0 with weight 1 lets the frame take all the height left under the tab row and
        // divider.
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))

        mask.setBackgroundColor(ContextCompat.getColor(context, R.color.filter_menus_mask))
        mask.setOnClickListener { closeMenu() }
        // The mask and panels stay hidden until a tab opens.
        mask.visibility = GONE
        panelBox.visibility = GONE
    }

    /**
     * @param titles 标签文字，与 views 按序号对应
     * @param views 各标签的面板
     * @param content 面板下方的内容
     * @param scrollable 标签按文字宽度排列（true）或等分一行（false）
     */
    fun setMenu(titles: List<String>, views: List<View>, content: View, scrollable: Boolean) {
        // The list is copied, so later changes to the caller's list do not shift the titles used
        // by setTabText and refresh.
        this.titles = ArrayList(titles)
        // counts and highlights are kept across calls and stay keyed by index. A new title list
        // therefore inherits the old numbers unless reset is called.
        tabBar.removeAllViews()
        tabViews.clear()
        titles.forEachIndexed { index, title ->
            val tab = TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                // Each tab captures its own index, which is the key into counts, highlights and
                // panelBox.
                setOnClickListener { onTabClick(index) }
            }
            val lp = if (scrollable) {
                LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            } else {
                LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            }
            tabBar.addView(tab, lp)
            tabViews.add(tab)
        }

        container.removeAllViews()
        panelBox.removeAllViews()
        container.addView(content, FrameLayout.LayoutParams(MATCH, MATCH))
        container.addView(mask, FrameLayout.LayoutParams(MATCH, MATCH))
        // panelBox stops 80dp above the bottom, leaving a strip where the mask shows through.
        // Tapping that strip closes the menu.
        val bottomGap = context.dp2px(80)
        container.addView(panelBox, FrameLayout.LayoutParams(MATCH, MATCH).also { it.bottomMargin = bottomGap })
        // Panels are added in list order and start hidden. onTabClick and closeMenu find a panel
        // by the tab's index.
        views.forEach { view ->
            view.visibility = GONE
            // A height the panel already carries is kept. Without layout params, the panel wraps
            // its content.
            val height = view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
            panelBox.addView(view, FrameLayout.LayoutParams(MATCH, height))
        }
        // 面板没铺满时，点面板下方的空白也收起
        panelBox.setOnClickListener { closeMenu() }
        // Redraws the new tabs with any counts and highlights already stored.
        refresh()
    }

    fun setListener(listener: FilterListener) {
        this.listener = listener
    }

    fun setUnderlineVisibility(visibility: Int) {
        underline.visibility = visibility
    }

    /**
     * 记下标签 title 的已选数量，refresh 后显示为“标题(数量)”；数量不大于 0 时只显示标题
     */
    fun setTabText(title: String = "区域", count: Int) {
        val index = titles.indexOf(title)
        // An unknown title is ignored. With duplicate titles, only the first one gets the count.
        // The tab text changes only on the next refresh.
        if (index >= 0) counts[index] = count
    }

    /**
     * 最近展开的标签是否高亮（不带数量）
     */
    fun setTabTextColor(highlight: Boolean) {
        // Uses the last opened tab even after its panel has closed, so a panel can set this after
        // confirming. Before any tab has been opened it does nothing, and it takes effect only on
        // refresh.
        if (lastPosition >= 0) highlights[lastPosition] = highlight
    }

    /**
     * 按记下的数量与高亮重画标签
     */
    fun refresh() {
        tabViews.forEachIndexed { index, tab ->
            val count = counts[index] ?: 0
            // For example, count 2 on tab "房屋" shows "房屋(2)", while a count of 0 or less shows the
            // bare title.
            tab.text = if (count > 0) "${titles[index]}($count)" else titles[index]
            // A tab is drawn active when it has a count, is highlighted, or is the open one.
            val active = count > 0 || highlights[index] == true || index == openPosition
            tab.setTextColor(ContextCompat.getColor(context, if (active) R.color.blueGreen else R.color.color_33))
        }
    }

    /**
     * 收起面板，清掉数量与高亮
     */
    fun reset() {
        // Closing first lets the listener hear about the open tab before the state is wiped.
        closeMenu()
        counts.clear()
        highlights.clear()
        lastPosition = -1
        refresh()
    }

    /**
     * 收起展开的面板（没有展开的则什么也不做）
     */
    fun closeMenu() {
        val position = openPosition
        if (position < 0) return
        // openPosition is cleared before the listener is called. The listener therefore sees the
        // menu as closed, and a nested closeMenu call returns at once.
        openPosition = -1
        // getChildAt gives null when the tab has no panel, and the safe call skips it.
        panelBox.getChildAt(position)?.visibility = GONE
        panelBox.visibility = GONE
        mask.visibility = GONE
        listener?.applyTabState(false, position)
        refresh()
    }

    private fun onTabClick(position: Int) {
        // Clicking the open tab toggles it shut.
        if (openPosition == position) {
            closeMenu()
            return
        }
        // Switching tabs closes the old one first, so the listener gets applyTabState(false, old)
        // before applyTabState(true, new).
        closeMenu()
        openPosition = position
        lastPosition = position
        // Shows only the child at position. A tab without a panel still shows the mask and an
        // empty panelBox.
        for (i in 0 until panelBox.childCount) {
            panelBox.getChildAt(i).visibility = if (i == position) VISIBLE else GONE
        }
        mask.visibility = VISIBLE
        panelBox.visibility = VISIBLE
        listener?.applyTabState(true, position)
        refresh()
    }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}

/**
 * 面板确认后收起其所在的下拉菜单
 */
fun View.closeDropDownMenu() {
    var p = parent
    // Walks up the parent chain to the nearest DropDownMenu. Outside one, nothing happens.
    while (p != null && p !is DropDownMenu) p = p.parent
    (p as? DropDownMenu)?.closeMenu()
}

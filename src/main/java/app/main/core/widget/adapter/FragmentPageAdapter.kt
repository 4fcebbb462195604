package app.main.core.widget.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ViewPager 的页面适配器：按顺序显示 [list] 中的 Fragment
 *
 * @param behavior FragmentPagerAdapter 的行为标志，1 为只有当前页进入 RESUMED
 */
class FragmentPageAdapter(
    fm: FragmentManager,
    private val list: List<Fragment>,
    behavior: Int
) : FragmentPagerAdapter(fm, behavior) {

    override fun getItem(position: Int): Fragment = list[position]

    override fun getCount(): Int = list.size
}

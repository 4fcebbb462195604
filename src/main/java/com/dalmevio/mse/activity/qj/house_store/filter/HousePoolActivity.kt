/*
 * Pool variant of HouseFilterActivity. initData fills the parent's saleFragment, rentFragment and
 * mHouseFilterDTO itself, and hides the bottom bar because pool rows cannot be checked. Both
 * fragments run in pool mode with "filter_is_list" and "filter_is_hide" set to true.
 */
package com.dalmevio.mse.activity.qj.house_store.filter

import android.os.Bundle
import android.widget.RelativeLayout
import app.base.core.ui.ext.ViewUtil
import app.house.filter.HouseFilterFragment
import com.allqj.hsqy.R
import com.dalmevio.mse.entity.dto.house.HouseFilterDTO

/**
 * 公盘池：出售、出租两个池列表，每行可淘房；池中房源不能勾选，所以不显示底栏
 */
class HousePoolActivity : HouseFilterActivity() {
    override fun initData(savedInstanceState: Bundle?) {
        saleFragment = createListFragment("出售")
        rentFragment = createListFragment("出租")
        mHouseFilterDTO = HouseFilterDTO(this)

        val rlBottom: RelativeLayout = findViewById(R.id.rlBottom)
        ViewUtil.setGone(rlBottom, true)
    }

    /**
     * Arguments are set here, before the fragment is attached, so it can read them when it starts.
     */
    private fun createListFragment(type: String): HouseFilterFragment {
        val fragment = HouseFilterFragment(type, isPool = true)
        val bundle = Bundle()
        bundle.putBoolean("filter_is_list", true)
        bundle.putBoolean("filter_is_hide", true)
        fragment.arguments = bundle
        return fragment
    }
}

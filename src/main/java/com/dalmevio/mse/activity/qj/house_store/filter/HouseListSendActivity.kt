/*
 * Lets the user browse sale and rent houses on two tabs and pick one to send back to the caller as
 * a CustomMessage. initData builds both list fragments with their filters hidden, hides the bottom
 * bar and registers this activity for taps. setupTabs puts sale on tab 0 and rent on tab 1. A tap
 * formats two summary lines and opens a house card dialog, and confirming that dialog sets the
 * result and closes the screen.
 */
package com.dalmevio.mse.activity.qj.house_store.filter

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.allqj.hsqy.R
import com.allqj.tim.helper.CustomMessage
import com.dalmevio.mse.entity.dto.house.HouseFilterDTO
import com.dalmevio.mse.entity.vo.house.HouseVO
import com.google.android.material.tabs.TabLayout
import app.base.core.ui.ext.ActivityUtil
import app.base.core.ui.ext.ColorUtil
import app.base.core.ui.ext.ViewUtil
import app.base.core.ui.HouseCardDialogUtils
import app.common.core.collection.StringJoinUtils
import app.common.core.text.StringFormatUtils
import app.main.core.util.HouseAreaFormatter
import app.main.core.widget.adapter.FragmentPageAdapter
import app.house.filter.HouseFilterFragment
import app.house.filter.HouseSelectListener

class HouseListSendActivity : HouseFilterActivity(), HouseSelectListener {
    override fun initData(savedInstanceState: Bundle?) {
        saleFragment = createListFragment("出售")
        rentFragment = createListFragment("出租")
        mHouseFilterDTO = HouseFilterDTO(this)
        ActivityUtil.init(this)

        val rlBottom: RelativeLayout = findViewById(R.id.rlBottom)
        // No multi-select bar is shown, because selection happens only through onHouseSelected.
        ViewUtil.setGone(rlBottom, true)
        saleFragment!!.setClickListener(this)
        rentFragment!!.setClickListener(this)
    }

    private fun createListFragment(type: String): HouseFilterFragment {
        val fragment = HouseFilterFragment(type)
        val bundle = Bundle()
        // Only the hide flag is passed to the fragment, with no preset house list and no legwork
        // flag.
        bundle.putBoolean("filter_is_hide",true)
        fragment.arguments = bundle
        return fragment
    }

    override fun setupTabs() {
        super.setupTabs()
        // Titles and fragments are matched by index.
        val titles = listOf("出售", "出租")
        val fragments = listOf(saleFragment!!, rentFragment!!)
        val viewPager: ViewPager = findViewById(R.id.viewpager)
        val tabLayout: TabLayout = findViewById(R.id.tabLayout)
        viewPager.adapter = FragmentPageAdapter(supportFragmentManager, fragments, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        tabLayout.setupWithViewPager(viewPager)

        for ((index, title) in titles.withIndex()) {
            val tab = tabLayout.getTabAt(index)
            tab?.setCustomView(R.layout.item_tab_triangle)
            val tabText = tab?.customView?.findViewById<TextView>(R.id.tabText)
            tabText?.apply {
                text = title
                textSize = 17f
                gravity = Gravity.CENTER
                setTextColor(ColorUtil.getColor(this@HouseListSendActivity, R.color.white))
            }
        }
    }


    override fun onHouseSelected(houseVO: HouseVO) {
        val houseLine1 = StringFormatUtils.withUnit(houseVO.room, "室") + StringFormatUtils.withUnit(houseVO.livingRoom, "厅") + " " + houseVO.community
        // Joins area, the floor formatted against the top floor, and region. A null join result
        // becomes an empty string.
        val houseLine2 = StringJoinUtils.join(arrayOf<String?>(StringFormatUtils.withUnit(houseVO.area, "㎡"), HouseAreaFormatter.formatFloor(houseVO.floor?.toInt(),houseVO.topFloor?.toInt()), houseVO.region)) ?: ""
        // Maps "出售" to "买房" and "出租" to "租房"; any other or null type gives an empty string.
        val houseType = houseVO.type?.let { if (it == "出售") "买房" else if (it == "出租") "租房" else "" } ?: ""
        // Sending happens in the dialog's callback, so nothing is returned until the user confirms
        // there.
        HouseCardDialogUtils.showHouseCardDialog(this,houseLine1,houseLine2,houseVO.price?:"",houseVO.coverImageUrl, { sendHouseMessage(this,houseVO,houseLine1,houseLine2,houseType,it) })
    }

    private fun sendHouseMessage(activity: HouseListSendActivity, houseVO: HouseVO, houseLine1: String, houseLine2: String, houseType: String, v: View) {
        // The quality code checks rent first, so a rental gives "3" even when it is "一手".
        // Otherwise "一手" gives "1" and every other value gives "2".
        activity.setResult(RESULT_OK, Intent().putExtra("customMessage", CustomMessage(5,houseVO.coverImageUrl,houseLine1,houseLine2,houseVO.price,houseVO.averagePrice,houseType,houseVO.id,houseVO.contractCode,houseVO.room,houseVO.communityId?.toInt(),houseVO.community,if(houseVO.type == "出租") "3" else if(houseVO.houseQuality == "一手") "1" else "2",houseVO.type)))
        activity.finish()
    }

    override fun onFilterReset() {

    }

    /**
     * Closes without calling setResult, so the caller gets RESULT_CANCELED and no message.
     */
    override fun onBackPressed() {
        finish()
    }
}

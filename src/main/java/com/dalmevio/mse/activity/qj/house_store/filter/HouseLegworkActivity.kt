/*
 * Lets the user pick houses of one type, sale or rent, from a filtered list, and returns them to
 * the caller as HouseItem entries merged with the list it was started with. initData reads the
 * intent extras and builds both list fragments, which report taps back through the
 * HouseSelectListener callbacks; setupTabs then shows only the fragment that matches houseType. In
 * multi-select mode each check or uncheck edits selectedHouses and refreshes the bottom bar, whose
 * confirm button returns the result. With isRadio set, the bottom bar is hidden and a single tap
 * returns at once.
 */
package com.dalmevio.mse.activity.qj.house_store.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.allqj.hsqy.R
import com.dalmevio.mse.entity.dto.HouseItem
import com.dalmevio.mse.entity.dto.house.HouseFilterDTO
import com.dalmevio.mse.entity.vo.house.HouseVO
import com.google.android.material.tabs.TabLayout
import app.base.core.ui.ext.ColorUtil
import app.base.core.ui.ext.ViewUtil
import app.main.core.widget.adapter.FragmentPageAdapter
import app.house.filter.HouseFilterFragment
import app.house.filter.HouseSelectListener

class HouseLegworkActivity : HouseFilterActivity(), HouseSelectListener {

    override fun finish() {
        super.finish()
        // Passing 0 gives the screen underneath no enter animation, while this screen leaves with
        // the closing animation.
        overridePendingTransition(0, R.anim.activity_close)
    }

    /**
     * True for single selection, read from the "isRadio" extra and copied into each fragment's
     * arguments as the hide flag.
     */
    private var isRadio = false

    override fun initData(savedInstanceState: Bundle?) {
        // The "houseType" extra is required, because the !! throws if it is missing.
        val houseType = intent.getStringExtra("houseType")!!
        this.houseType = houseType
        isRadio = intent.getBooleanExtra("isRadio", false)

        // This comes after isRadio is read, so both fragments get the final hide flag.
        saleFragment = createListFragment("出售")
        rentFragment = createListFragment("出租")
        mHouseFilterDTO = HouseFilterDTO(this)

        // single selection needs no bottom bar
        if (isRadio) {
            val rlBottom: RelativeLayout = findViewById(R.id.rlBottom)
            ViewUtil.setGone(rlBottom, true)
        }

        val tvEnter: TextView = findViewById(R.id.tvEnter)
        tvEnter.text = "确定"

        // Both fragments report check changes and single taps to this activity, even though
        // setupTabs shows only one of them.
        saleFragment!!.setClickListener(this)
        rentFragment!!.setClickListener(this)
    }

    /**
     * Each fragment gets the hide flag equal to isRadio, the legwork flag and the caller's
     * "houseNumber" list. That extra must be present, because a missing extra cast to the non-null
     * list type throws.
     */
    private fun createListFragment(type: String): HouseFilterFragment {
        val fragment = HouseFilterFragment(type)
        val bundle = Bundle()
        bundle.putBoolean("filter_is_hide",isRadio)
        bundle.putBoolean("filter_is_legwork", true)
        bundle.putSerializable("filter_list", intent.getSerializableExtra("houseNumber") as ArrayList<HouseItem>)
        fragment.arguments = bundle
        return fragment
    }

    override fun setupTabs() {
        super.setupTabs()
        val currentType = intent.getStringExtra("houseType")
        // Only one page is built: "出租" picks the rent fragment, and "出售" or any other value picks
        // the sale fragment.
        val fragments = listOf(
            if(currentType == "出售")saleFragment!! else if(currentType == "出租")rentFragment!! else saleFragment!!
        )

        val viewPager: ViewPager = findViewById(R.id.viewpager)
        val tabLayout: TabLayout = findViewById(R.id.tabLayout)
        viewPager.adapter = FragmentPageAdapter(supportFragmentManager, fragments, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        tabLayout.setupWithViewPager(viewPager)

        // This loops over a one-element list, so only tab 0 gets the custom view, titled with the
        // raw houseType value. An unknown type therefore shows its own value above the sale list.
        for ((index, title) in listOf(currentType).withIndex()) {
            val tab = tabLayout.getTabAt(index)
            tab?.setCustomView(R.layout.item_tab_triangle)
            val tabText = tab?.customView?.findViewById<TextView>(R.id.tabText)
            tabText?.apply {
                text = title
                textSize = 17f
                gravity = Gravity.CENTER
                setTextColor(ColorUtil.getColor(this@HouseLegworkActivity, R.color.white))
            }
        }
    }


    override fun onHouseChildAction(isChecked: Boolean, houseVO: HouseVO) {
        // Unchecking removes only the first selected house with the same id, since the loop stops
        // at the match. Checking appends the house with no id check.
        if (!isChecked) {
            var houseToRemove: HouseVO? = null
            for (house in selectedHouses) {
                if (house.id == houseVO.id) {
                    houseToRemove = house
                    break
                }
            }
            houseToRemove?.let { selectedHouses.remove(it) }
        } else {
            selectedHouses.add(houseVO)
        }
        refreshBottomBar()
    }

    private fun syncSelectedHouses(fragment: HouseFilterFragment) {
        // Each listed house is marked selected exactly when some entry in selectedHouses has its
        // id, and the mark is cleared on all others. The list is then redrawn.
        for (house in fragment.houseList) {
            var isSelected = false
            for (selected in selectedHouses) {
                if (house.id == selected.id) {
                    isSelected = true
                    break
                }
            }
            house.isSelected = isSelected
        }
        fragment.refreshAdapter()
    }

    // sync: also mark the selected houses in the list of the current house type
    override fun refreshBottomBar(sync: Boolean) {
        // With an empty selection the count label is hidden, tvT drops to 0.4 alpha and confirm is
        // disabled. For example, three selected houses show "3条" and enable confirm.
        val count = selectedHouses.size
        val tvSelectedItem: TextView = findViewById(R.id.tvSelectedItem)
        ViewUtil.setVisible(tvSelectedItem, count != 0)
        val tvT: TextView = findViewById(R.id.tvT)
        tvT.alpha = if (count == 0) 0.4f else 1f
        // The click listeners are set again on every refresh, and each new one replaces the
        // previous one instead of adding to it.
        tvSelectedItem.setOnClickListener { openSelectedPreview(this, it) }
        val tvEnter: TextView = findViewById(R.id.tvEnter)
        tvEnter.isEnabled = count != 0
        tvEnter.setOnClickListener { confirmSelection(this, it) }
        tvSelectedItem.text = "${count}条"
        if (sync) {
            // Any houseType other than "出售" syncs the rent fragment.
            if (houseType == "出售") {
                syncSelectedHouses(saleFragment!!)
            } else {
                syncSelectedHouses(rentFragment!!)
            }
        }
    }

    private fun openSelectedPreview(activity: HouseLegworkActivity, v: View) {
        val previewIntent = Intent(activity, PreviewActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("selected", selectedHouses)
        bundle.putString("title", "已选房源")
        previewIntent.putExtras(bundle)
        // Opens the preview of the current selection with request code 1001.
        activity.startActivityForResult(previewIntent, 1001)
    }

    private fun confirmSelection(activity: HouseLegworkActivity, v: View) {
        val list = mutableListOf<HouseItem>()
        // Newly selected houses come first as HouseItem copies, followed by every house the caller
        // passed in under "houseNumber". "houseGroup" is echoed back and defaults to 0.
        for (house in selectedHouses) {
            list.add(HouseItem(house.contractCode, house.type, house.id, community = house.community))
        }
        val houseNumbers: ArrayList<HouseItem>? =
            activity.intent.getSerializableExtra("houseNumber") as ArrayList<HouseItem>?
        list.addAll(houseNumbers!!)
        activity.setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra("houseNumber", list as ArrayList<HouseItem>)
                .putExtra("houseGroup", activity.intent.getIntExtra("houseGroup", 0))
        )
        activity.finish()
    }

    /**
     * In single selection, one tap returns that house at once, ahead of the houses passed in; a
     * house already passed in is not added again.
     */
    override fun onHouseSelected(houseVO: HouseVO) {
        val list = mutableListOf<HouseItem>()
        val houseNumbers: ArrayList<HouseItem>? =
            intent.getSerializableExtra("houseNumber") as ArrayList<HouseItem>?
        if (houseNumbers!!.none { it.id == houseVO.id }) {
            list.add(HouseItem(houseVO.contractCode, houseVO.type, houseVO.id, community = houseVO.community))
        }
        list.addAll(houseNumbers)
        // Unlike confirmSelection, this result carries the isRadio flag and no "houseGroup" extra.
        val intent = Intent().putExtra("houseNumber", list as ArrayList<HouseItem>).putExtra("isRadio", isRadio)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onFilterReset() {

    }
}

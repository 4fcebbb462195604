/*
 * Lets the user pick houses from two tabbed lists, sale and rent, and then adds the picked houses
 * to the store through the repository. Each tab is a HouseFilterFragment that reports item toggles
 * back through HouseSelectListener into one shared selectedHouses list. houseType follows the
 * current tab and decides which keyword, ids, fragment and store count apply. List requests go
 * through getList, which fills the shared mHouseFilterDTO and, after a successful load, refreshes
 * the bottom bar and re-marks selected items. initData must run before initView, because setupTabs
 * dereferences both fragments and mHouseFilterDTO is lateinit.
 */
package com.dalmevio.mse.activity.qj.house_store.filter

import android.content.Intent
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.common.base.util.DensityUtil
import app.base.core.ui.ext.ColorUtil
import app.common.base.util.ext.ToastUtil
import app.base.core.ui.ext.ViewUtil
import app.main.core.R.id as ViewIds
import app.house.filter.HouseFilterFragment
import app.house.filter.HouseSelectListener
import app.house.filter.HouseStoreRepository
import app.main.core.widget.TriangleTabIndicator
import app.main.core.widget.adapter.FragmentPageAdapter
import app.statusbar.core.util.StatusBarUtil
import com.allqj.hsqy.R
import com.dalmevio.mse.activity.qj.base.BaseVMActivity
import com.dalmevio.mse.activity.qj.house_store.filter.search.HouseFilterSearchActivity
import com.dalmevio.mse.entity.dto.house.HouseFilterDTO
import com.dalmevio.mse.entity.model.house_store.AddHouseDTO
import com.dalmevio.mse.entity.vo.house.HouseVO
import com.dalmevio.mse.entity.vo.house.ListResult
import com.dalmevio.mse.entity.vo.house.StoreHouseNum
import com.example.eallnetwork.client.base.BaseResult
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch

/**
 * Open so that subclasses can replace setupTabs, refreshBottomBar and getList.
 */
open class HouseFilterActivity : BaseVMActivity(), HouseSelectListener {

    /**
     * The sale and rent keywords are kept apart, and getList sends the one that matches the
     * requested type.
     */
    var rentKeyword: String? = null
    var saleKeyword: String? = null
    /**
     * Created in initData, replaced by any filter passed to getList, and recreated by
     * reloadFragment.
     */
    lateinit var mHouseFilterDTO: HouseFilterDTO
    /**
     * Set from the "ids" extra for the starting tab only, and sent as the DTO ids for that type.
     */
    var rentIds: String? = null
    var saleIds: String? = null
    /**
     * Comes back from the search screen; when not blank it overrides the community on every
     * request and forces the loading dialog.
     */
    var district: String? = null
    /**
     * A value of 0 or less means no cap on store houses.
     */
    private var numLimit: Int = 0
    /**
     * The bottom bar shows only when both this flag and editing are false.
     */
    var bottomHidden = false
    var editing = false
    var saleFragment: HouseFilterFragment? = null
    var rentFragment: HouseFilterFragment? = null
    /**
     * Counts from the last successful list; null counts as zero in the limit check.
     */
    var storeHouseNum: StoreHouseNum? = null
    /**
     * Compared against "出售" throughout, so any other value, including tab text that differs, is
     * handled as rent.
     */
    var houseType: String = "出售"
    /**
     * Shared by both tabs, and replaced whole by the preview result.
     */
    var selectedHouses = ArrayList<HouseVO>()
    val selectedIds = ArrayList<String>()

    /**
     * 底部已选条数 + 确定按钮可用性
     */
    protected open fun refreshBottomBar(needRefresh: Boolean = false) {
        // 更新底部已选信息
        val selectedCount = selectedHouses.size
        ViewUtil.setVisible(findViewById<TextView>(ViewIds.tvSelectedItem), selectedCount != 0)

        // Dimmed to 0.4 while nothing is selected.
        findViewById<TextView>(ViewIds.tvT).alpha = if (selectedCount != 0) 1.0f else 0.4f
        findViewById<TextView>(ViewIds.tvSelectedItem).setOnClickListener {
            openPreview(
                it
            )
        }
        // 更新确定按钮状态
        val hasSelection = selectedCount != 0
        var isOverLimit = false

        // The whole selection is counted against the current tab's store count. Example: limit 20,
        // storeSaleNum 18 and 3 selected on the sale tab give 21 > 20, so Enter is disabled.
        if (numLimit > 0) {
            val currentTotal = if (houseType == "出售") {
                (storeHouseNum?.storeSaleNum ?: 0) + selectedCount
            } else {
                (storeHouseNum?.storeRentNum ?: 0) + selectedCount
            }
            isOverLimit = currentTotal > numLimit
            if (isOverLimit) {
                // Because of this, the toast repeats on every refresh while the total stays over
                // the limit.
                ToastUtil.show(this, "店铺房源已达上限，最多添加${numLimit}条")
            }
        }

        findViewById<TextView>(ViewIds.tvEnter).isEnabled = hasSelection && !isOverLimit
        findViewById<TextView>(ViewIds.tvEnter).setOnClickListener { confirmSelection(it) }
        findViewById<TextView>(ViewIds.tvSelectedItem).text = "${selectedCount}条"
        // Pushes the selection flags back into the current tab's list, and needs that fragment to
        // be non-null.
        if (needRefresh) {
            syncSelection(if (houseType == "出售") saleFragment!! else rentFragment!!)
        }
    }
    /**
     * Each item is cleared first and then marked if any selected house has an equal id, so entries
     * whose ids are both null also match.
     */
    private fun syncSelection(fragment: HouseFilterFragment) {

        val allList = fragment.houseList
        for (item in allList) {
            // 先置为未选，再找是否在已选列表
            item.isSelected = false
            for (selected in selectedHouses) {
                if (item.id == selected.id) {
                    item.isSelected = true
                    break
                }
            }
        }
        fragment.refreshAdapter()
    }
    /**
     * 打开预览页
     */
    private fun openPreview(view: View) {
        // Request code 1001; the "result" extra that comes back replaces the whole selection.
        val intent = Intent(this, PreviewActivity::class.java)
        val bundle = Bundle().apply {
            // 传递已选房源列表
            putSerializable("selected", selectedHouses)
            // 预览标题
            putString("title", "已选房源")
        }
        intent.putExtras(bundle)
        startActivityForResult(intent, 1001)
    }
    private fun confirmSelection(view: View) {
        // Rebuilt on every confirm; houses with a null id are skipped.
        selectedIds.clear()
        for (item in selectedHouses) {
            item.id ?: continue
            selectedIds.add(item.id!!)
        }
        addStore()
    }

    private fun goBack(view: View) {
        onBackPressed()
    }

    private fun openSearch(view: View) {
        val intent = Intent(this, HouseFilterSearchActivity::class.java)
        val bundle = Bundle().apply {
            putString("type", houseType)
        }
        intent.putExtras(bundle)
        // Request code 1000; the returned keyword and district apply to the current tab.
        startActivityForResult(intent, 1000)
    }

    /**
     * 页面与 Tab：子类覆写时先调用 super，再换上自己的页面和 Tab 文字
     */
    open fun setupTabs() {
        // The sale fragment is added before the rent fragment, so tab index 0 is sale and 1 is
        // rent. initView relies on this when it uses the houseType extra as a tab index.
        saleFragment!!.setListener(this)
        rentFragment!!.setListener(this)
        val fragmentList = listOf(saleFragment!!, rentFragment!!)
        findViewById<ViewPager>(ViewIds.viewpager).adapter = FragmentPageAdapter(
            supportFragmentManager,
            fragmentList, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        )
        findViewById<TabLayout>(ViewIds.tabLayout).setupWithViewPager(findViewById(ViewIds.viewpager))

        // 设置Tab文字
        val tabTitles = listOf(getString(R.string.house_sale), getString(R.string.house_rent))

        // Each tab gets a custom view so that the selection listener can read its text and change
        // its typeface.
        tabTitles.forEachIndexed { index, title ->
            findViewById<TabLayout>(ViewIds.tabLayout).getTabAt(index)?.apply {
                setCustomView(R.layout.item_tab_triangle)
                customView?.findViewById<TextView>(R.id.tabText)?.apply {
                    text = title
                    textSize = 17f
                    gravity = Gravity.CENTER
                    setTextColor(ColorUtil.getColor(this@HouseFilterActivity, R.color.white))
                }
            }
        }
    }

    /**
     * Replaces the shared DTO with a fresh one, so filter fields from earlier requests do not
     * carry over. The keyword, district, ids and type are applied again in getList.
     */
    private fun reloadFragment(fragment: HouseFilterFragment) {
        fragment.resetFilters()
        mHouseFilterDTO = HouseFilterDTO(this@HouseFilterActivity)
        fragment.loadHouses(true)
    }
    /**
     * On success it sets RESULT_OK and finishes. On error it stays open, so the user can confirm
     * again.
     */
    private fun addStore() {
        loadingDialog.show()
        lifecycleScope.launch {
            val bodyDto = AddHouseDTO(this@HouseFilterActivity).apply {
                this.houseIds = selectedIds
            }
            when (val result = repository.addHouse(bodyDto)) {
                is BaseResult.Success<Any> -> {
                    loadingDialog.dismiss()
                    ToastUtil.show(this@HouseFilterActivity, "添加成功", imgResId = R.drawable.ic_toast_succeed)
                    setResult(RESULT_OK)
                    finish()
                }

                is BaseResult.Error -> {
                    loadingDialog.dismiss()
                    val exception = result.exception
                    ToastUtil.show(
                        this@HouseFilterActivity,
                        "添加失败 ${exception?.errMsg}"
                    )
                }
            }
        }
    }

    val repository by lazy { HouseStoreRepository() }

    /**
     * Mutates the shared DTO: a passed filter replaces it, and then page, type, keyword and ids
     * are set from the per-type fields.
     */
    open fun getList(
        page: Int = 1,
        type: String,
        houseFilterDTO: HouseFilterDTO? = null,
        success: (ListResult) -> Unit,
        error: (String) -> Unit
    ) {
        houseFilterDTO?.let {
            mHouseFilterDTO = it
        }
        // A blank district leaves any earlier community value in place.
        if (!district.isNullOrBlank()) {
            mHouseFilterDTO.community = district
        }
        mHouseFilterDTO.keyword = if (type == "出售") saleKeyword else rentKeyword
        mHouseFilterDTO.page = page
        mHouseFilterDTO.type = type
        mHouseFilterDTO.ids = if (type == "出售") saleIds else rentIds
        // The loading dialog shows only for an explicit filter, a district or a keyword; plain
        // paging loads without it.
        houseFilterDTO?.let {
            loadingDialog.show()
        } ?: run {
            if (district.isNullOrBlank()) {
                if (!mHouseFilterDTO.keyword.isNullOrBlank()) {
                    loadingDialog.show()
                }
            } else {
                loadingDialog.show()
            }
        }
        lifecycleScope.launch {
            when (val result = repository.getHouses(mHouseFilterDTO)) {
                is BaseResult.Success<ListResult> -> {
                    if (loadingDialog.isShowing) loadingDialog.dismiss()
                    // success runs only when data is non-null, but the bottom bar and selection
                    // flags refresh either way.
                    result.data?.let {
                        storeHouseNum = it.storeHouseNum
                        success(it)
                    }
                    refreshBottomBar(true)
                }

                is BaseResult.Error -> {
                    if (loadingDialog.isShowing) loadingDialog.dismiss()
                    // The error callback is skipped when there is no message.
                    result.exception?.errMsg?.let { error(it) }
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        numLimit = intent.getIntExtra("numLimit", 0)
        val keyword = intent.getStringExtra("keyword")
        // The extra value 1 selects rent; every other value, including a missing one, keeps sale.
        val houseType = intent.getIntExtra("houseType", 0)
        if (houseType == 1) {
            this.houseType = "出租"
        }
        if (this.houseType == "出售") {
            saleKeyword = keyword
        } else {
            rentKeyword = keyword
        }
        // The starting keyword and ids go only to the starting tab's fields.
        if (this.houseType == "出售") {
            saleIds = intent.getStringExtra("ids")
        } else {
            rentIds = intent.getStringExtra("ids")
        }
        saleFragment = HouseFilterFragment("出售")
        rentFragment = HouseFilterFragment("出租")
        mHouseFilterDTO = HouseFilterDTO(this)
    }

    override fun initView() {
        StatusBarUtil.setLightStatusBar(this, false)
        findViewById<ImageButton>(ViewIds.ivArrow).setOnClickListener { goBack(it) }
        findViewById<ImageButton>(ViewIds.ivSearch).setOnClickListener { openSearch(it) }
        setupTabs()
        // The tab is selected before the listener is attached, so this first selection does not
        // run onTabSelected. houseType already matches because initData set it. An out-of-range
        // index gives a null tab and nothing happens.
        val houseType = intent.getIntExtra("houseType", 0)
        findViewById<TabLayout>(ViewIds.tabLayout)
            .getTabAt(houseType)
            ?.select()
        findViewById<TabLayout>(ViewIds.tabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.tabText)?.let {
                        it.setTypeface(
                            Typeface.defaultFromStyle(Typeface.BOLD)
                        )
                        // houseType takes the tab's displayed text.
                        this@HouseFilterActivity.houseType = it.text.toString()
                    }
                    refreshBottomBar(true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.tabText)?.let {
                        it.setTypeface(
                            Typeface.defaultFromStyle(Typeface.NORMAL)
                        )
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        // 设置纯白色三角形指示器
        findViewById<TabLayout>(ViewIds.tabLayout).apply {
            // The width is fixed from the first bounds drawn while it is still 0. Example: bounds
            // from 100 to 300 give width 200, centre 200 and a drawable from 100 to 300. A later
            // tab narrower than 200, or any tab with a negative left, is not drawn.
            setSelectedTabIndicator(object : TriangleTabIndicator(DensityUtil.dpToPx(16f)) {
                override fun draw(canvas: Canvas) {
                    val drawable = this@HouseFilterActivity.resources.getDrawable(R.drawable.ic_triangle_white)
                    left = bounds.left.toFloat()
                    right = bounds.right.toFloat()
                    height = bounds.bottom - bounds.top.toFloat()
                    if (width == 0) {
                        width = (right - left).toInt()
                    }
                    val centerX = (right + left) / 2
                    if (left in 0f..right && width <= (right - left)) {
                        val rect = RectF(
                            centerX - width / 2f,
                            bounds.top.toFloat(),
                            centerX + width / 2f,
                            bounds.bottom.toFloat()
                        )
                        drawable.setBounds(
                            rect.left.toInt(),
                            rect.top.toInt(),
                            rect.right.toInt(),
                            rect.bottom.toInt()
                        )

                        drawable.draw(canvas)
                    }
                }
            })
        }

    }


    override fun initListener() {

    }

    fun updateBottomVisibility() {
        ViewUtil.setVisible(
            findViewById<RelativeLayout>(ViewIds.rlBottom),
            !bottomHidden && !editing
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_house_filter
    }
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled results are ignored for every request code.
        if (resultCode != RESULT_OK) return

        when (requestCode) {
            1000 -> {
                val keyword = data?.extras?.getString("keyword")
                if (houseType == "出售") saleKeyword = keyword else rentKeyword = keyword
                district = data?.extras?.getString("districtArray")

                val fragment = if (houseType == "出售") saleFragment!! else rentFragment!!
                reloadFragment(fragment)
            }

            1001 -> {
                @Suppress("UNCHECKED_CAST")
                selectedHouses =
                    data?.extras?.getSerializable("result") as ArrayList<HouseVO>
                refreshBottomBar(true)
            }

            // Codes 1112 to 1114 pass the returned intent to the current tab's fragment, each
            // through its own setter.
            1112 -> {
                data?.let {
                    val fragment = if (houseType == "出售") saleFragment!! else rentFragment!!
                    fragment.setCommunityData(it)
                }
            }

            1113 -> {
                data?.let {
                    val fragment = if (houseType == "出售") saleFragment!! else rentFragment!!
                    fragment.setDeptUserData(it)
                }
            }

            1114 -> {
                data?.let {
                    val fragment = if (houseType == "出售") saleFragment!! else rentFragment!!
                    fragment.setBusinessData(it)
                }
            }
        }
    }

    /**
     * Finishes without setting a result, so the caller does not receive RESULT_OK.
     */
    override fun onBackPressed() {
        finish()
    }
    /**
     * Selecting the same house twice adds it twice. Deselecting removes only the first entry with
     * a matching id. The refresh does not re-sync the fragment's item flags.
     */
    override fun onHouseChildAction(selected: Boolean, houseVO: HouseVO) {
        if (selected) {
            selectedHouses.add(houseVO)
        } else {
            val existing = selectedHouses.find { it.id == houseVO.id }
            existing?.let { selectedHouses.remove(it) }
        }
        refreshBottomBar()
    }
}

/*
 * Drives a paged, filtered house list that sits under a five-tab drop-down menu whose panels are
 * the model views built lazily below. Each panel reports back through a listener callback, which
 * copies the selection into the shared houseFilter object, updates that tab's label count or
 * colour, and calls loadHouses(true, houseFilter) to reload from page 1. loadHouses hands the
 * request to the host HouseFilterActivity's getList and either replaces or appends houseAdapter's
 * data, keeping the page number in page. isPool swaps the third and fourth panels and the strip
 * above the list: pool mode shows a pool-status grid, otherwise quick-search tags are shown. The
 * host must be both a BaseActivity and a HouseFilterActivity, and onViewCreatedSetup must build
 * the menu and list before the skeleton is bound and the first page is requested.
 */
package app.house.filter

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allqj.hsqy.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.base.core.ui.ext.ColorUtil.getColor
import com.common.base.ext.util.put
import app.common.base.util.ext.ToastUtil.show
import com.common.base.widget.loadmore.CustomLoadMoreView
import com.dalmevio.mse.activity.BaseActivity
import com.dalmevio.mse.activity.qj.base.BaseFragment
import com.dalmevio.mse.activity.qj.common.SelectorAdapter
import com.dalmevio.mse.activity.qj.dropdown.CommunityModel
import com.dalmevio.mse.activity.qj.house_store.filter.HouseFilterActivity
import com.dalmevio.mse.activity.qj.dropdown.FilterListener
import com.dalmevio.mse.activity.qj.dropdown.PoolModel
import com.dalmevio.mse.activity.qj.dropdown.SortModel
import com.dalmevio.mse.activity.qj.house.adapter.HouseListAdapter
import com.dalmevio.mse.activity.qj.house.adapter.TaoHouseListAdapter
import com.dalmevio.mse.api.UrlManager
import com.dalmevio.mse.entity.dto.HouseItem
import com.dalmevio.mse.entity.dto.house.HouseBusinessDTO
import com.dalmevio.mse.entity.dto.house.HouseFilterDTO
import com.dalmevio.mse.entity.dto.house.HouseProviderDTO
import com.dalmevio.mse.entity.model.house_store.HouseDistrictDTO
import com.dalmevio.mse.entity.model.house_store.MoreSearchDTO
import com.dalmevio.mse.entity.model.house_store.MoreSearchVO
import com.dalmevio.mse.entity.model.house_store.SortDTO
import com.dalmevio.mse.entity.vo.FollowName
import com.dalmevio.mse.entity.vo.house.HouseVO
import com.dalmevio.mse.entity.vo.house.TaoPoolVO
import com.dalmevio.mse.entity.vo.rentdeal.DistrictResponse
import com.dalmevio.mse.net.post
import com.dalmevio.mse.view.qj.DropDownMenu
import com.dalmevio.mse.widget.custom.DialogUtil
import com.dalmevio.mse.widget.custom.skeleton.Skeleton
import com.dalmevio.mse.widget.custom.skeleton.SkeletonScreen
import com.example.eallnetwork.client.base.BaseResponse
import com.example.eallnetwork.client.base.BaseResult
import com.google.gson.reflect.TypeToken
import app.common.base.util.DensityUtil.dp2px
import app.common.base.util.DensityUtil.dp2pxFloat
import app.common.json.JsonUtil.fromJson
import app.common.json.JsonUtil.toJson
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * tabType is compared with "出售" throughout: that value gives adapter type 0 and toggles the
 * activity's editing flag, and any other value gives type 1 and toggles bottomHidden. isPool
 * chooses which panels, strip and child click handling are built.
 */
class HouseFilterFragment(
    private val tabType: String = "出售",
    private val isPool: Boolean = false
) : BaseFragment(),
    HouseSelectListener, HouseClickListener,
    FilterListener, CommunityModel.Listener, SortModel.Listener,
    HouseModel.Listener, HouseMoreModel.Listener,
    TimeModel.Listener, PoolMoreModel.Listener, PoolModel.Listener {

    /**
     * Used only by loadMoreSearch to fetch the options that feed the house, more and pool-more
     * panels.
     */
    private val searchService by lazy { HouseStoreRepository() }

    /**
     * The cast runs on first use, so a host that is not a BaseActivity fails with
     * ClassCastException the first time any model or dialog is touched.
     */
    private val baseActivity: BaseActivity by lazy { activity as BaseActivity }

    /**
     * Panel for the "商圈" tab, at position 0. Its district and business selections are read back in
     * applyDistrictBusiness.
     */
    private val poolModel by lazy { PoolModel(baseActivity, tabType).also { it.setListener(this) } }

    /**
     * Panel for the "区域" tab, at position 1. Its district, region and community selections are
     * read back in applyCommunityFilter.
     */
    private val communityModel by lazy { CommunityModel(baseActivity, tabType).also { it.setListener(this) } }

    // 房屋筛选属性
    private val houseModel by lazy { HouseModel(baseActivity, tabType).also { it.setListener(this) } }
    // 更多筛选属性
    private val houseMoreModel by lazy { HouseMoreModel(baseActivity, tabType).also { it.setListener(this) } }

    // 生成日期
    private val timeModel by lazy { TimeModel(baseActivity, tabType).also { it.setListener(this) } }
    // 更多筛选属性
    private val poolMoreModel by lazy { PoolMoreModel(baseActivity, tabType).also { it.setListener(this) } }


    // 排序筛选属性
    private val sortModel by lazy {
        // The strings in this array reach applySortOrFilter as text. Only the eight exact strings
        // listed in its when block set a sort field; any other text serializes an empty SortDTO.
        val sortArray = baseActivity.resources.getStringArray(R.array.house_filter_sort_list)
        SortModel(baseActivity, "排序").also {
            it.setListener(this)
            it.setData(sortArray)
        }
    }


    /**
     * Created in onViewCreatedSetup and replaced by resetFilters. Every apply callback writes into
     * this same object, so conditions from different tabs add up until a reset. Reading it before
     * onViewCreatedSetup throws UninitializedPropertyAccessException.
     */
    private lateinit var houseFilter: HouseFilterDTO


    /**
     * The adapter type follows the "filter_is_list" argument. setupMenuAndList casts to
     * CommonHouseListAdapter whenever that argument is not true, so the two checks must stay in
     * step. Type is 0 for "出售" and 1 otherwise.
     */
    private val houseAdapter: HouseListAdapter by lazy {
        if (arguments?.getBoolean("filter_is_list", false) == true) {
            TaoHouseListAdapter(if (tabType == "出售") 0 else 1, isPool = isPool)
        } else {
            // A missing "filter_list" argument falls back to an empty list, and the hide and
            // legwork flags default to false.
            CommonHouseListAdapter(
                if (tabType == "出售") 0 else 1,
                arguments?.getBoolean("filter_is_hide", false) ?: false,
                arguments?.getBoolean("filter_is_legwork", false) ?: false,
                arguments?.getSerializable("filter_list") as ArrayList<HouseItem>? ?: ArrayList()
            )
        }
    }

    /**
     * Position of the tab opened last. On close, the bottom-bar flag is cleared only when the
     * closing position equals this value.
     */
    private var selectedTab = 0
    private var dropDownMenu: DropDownMenu? = null
    private var listView: RecyclerView? = null
    private var quickSearchLayout: LinearLayout? = null
    private var poolListView: RecyclerView? = null
    private var rootLayout: LinearLayout? = null


    /**
     * Created only by setupPoolSelector, so it stays null outside pool mode or until the
     * more-search reply arrives.
     */
    private var poolAdapter: SelectorAdapter<FollowName>? = null

    /**
     * Bound in onViewCreatedSetup. Both loadHouses callbacks call hide on it, so no reply may
     * arrive before it is bound.
     */
    private lateinit var skeletonScreen: SkeletonScreen

    private var moreSearchData: MoreSearchVO? = null
    private var listener: HouseSelectListener? = null
    private var clickListener: HouseClickListener? = null

    /**
     * Texts of the selected quick tags. Tag clicks change it in place. applyHouseFilter and
     * applyPoolFilter replace it with the dto's own list object, so after either call it refers to
     * that list rather than a copy.
     */
    private var quickSearchList: ArrayList<String> = arrayListOf()

    /**
     * Maps a menu option's text to a HouseFilterDTO field name used by reflection in
     * applySortOrFilter. Each name must match a declared field, or getDeclaredField throws
     * NoSuchFieldException.
     */
    private val filterFieldMap = mapOf(
        "我的分成" to "myDivider",
        "我的私盘" to "myPublic",
        "我的房源" to "myHouse",
        "今日浏览" to "myView",
        "我的关注" to "myFavorite",
        "我的维护" to "myPrincipal"
    )

    /**
     * 设置监听器
     * @param listener
     */
    fun setListener(listener: HouseSelectListener) {
        // This listener receives only onHouseChildAction, forwarded from the adapter's check
        // callback.
        this.listener = listener
    }

    fun setClickListener(clickListener: HouseClickListener) {
        // This listener receives only onHouseSelected, forwarded from the adapter's click
        // callback.
        this.clickListener = clickListener
    }

    /**
     * 1-based page of the last request. The load-more listener increments it before asking, a
     * refresh sets it to 1, and a failed later page steps it back.
     */
    private var page = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_house_filter
    }

    /**
     * 执行Fragment视图创建后的初始化操作，用于设置房屋筛选功能的相关配置
     */
    override fun onViewCreatedSetup(savedInstanceState: Bundle?) {
        // Created first so that any callback fired by the panels or selectors set up below finds
        // it initialized.
        houseFilter = HouseFilterDTO(baseActivity)

        setupMenuAndList()
        // Its reply adds views into quickSearchLayout or poolListView, which setupMenuAndList has
        // just created.
        loadMoreSearch()

        // These two requests are independent of each other and only fill the district data of the
        // community and pool panels.
        loadCommunityList() // 小区列表
        loadBusinessData() // 商圈列表
        // listView is created in setupMenuAndList, so it and Skeleton.bind must come after that
        // call. Without it, bind would receive null.
        val padding = context?.dp2px(15)!!
        // The padding applies only while the skeleton shows. resetListViewPadding sets it back to
        // zero when page 1 arrives or a request fails.
        listView?.setPadding(padding, padding, padding, 0)

        skeletonScreen = Skeleton.bind(listView)
            .adapter(houseAdapter)
            .shimmer(false)
            .count(6) // 设置显示骨架屏item个数
            .frozen(false)
            .load(R.layout.item_empty_house)
            .show()
        // The first page is asked for once the skeleton exists, since its reply hides it.
        loadHouses(false, null)
    }

    /**
     * Intentionally empty; all setup happens in onViewCreatedSetup.
     */
    override fun initData() {}

    /**
     * 加载更多筛选项
     *
     * 该函数异步获取更多筛选选项，并设置到各筛选模块
     * isPool 为 true 时加载房源状态选择器，否则加载快捷搜索标签
     */
    private fun loadMoreSearch() {
        // Runs in the fragment's lifecycleScope, so the coroutine is cancelled when the fragment's
        // lifecycle is destroyed. A non-success result changes nothing, and the panels keep no
        // more-search data.
        lifecycleScope.launch {
            val dto = MoreSearchDTO(baseActivity)
            dto.type = tabType

            val result = searchService.fetchMoreSearch(dto)

            if (result is BaseResult.Success) {
                moreSearchData = result.data

                // The same MoreSearchVO object is handed to all three panels.
                houseModel.houseData = moreSearchData

                houseMoreModel.moreData = moreSearchData
                poolMoreModel.moreData = moreSearchData
                if (isPool) {
                    moreSearchData?.poolStatus?.let { setupPoolSelector(it) }
                } else {
                    // Appends one tag per houseSearch entry. Each tag's starting highlight comes
                    // from quickSearchList at the moment it is created.
                    moreSearchData?.houseSearch?.forEach {
                        quickSearchLayout?.addView(createQuickTag(it))
                    }
                }
            }
        }
    }


    /**
     * 设置商池扳块选择器，用于显示和处理商池状态选项
     *
     * @param list ArrayList<String> 的商池状态列表，通常为可选择的状态选项
     */
    private fun setupPoolSelector(list: ArrayList<String>) {
        // Pool statuses are laid out four per row.
        poolListView?.layoutManager = GridLayoutManager(context, 4)

        val clickListener = object : SelectorAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // position indexes the original list, which matches the adapter rows because the
                // adapter is filled from that list in the same order below.
                houseFilter.poolStatus = list[position]
                loadHouses(true, houseFilter)
            }

            override fun onItemLongClick(view: View, position: Int) {
            }
        }
        // Binds each FollowName's name into the row's tvSchool text view on top of the base
        // selector binding.
        poolAdapter = object : SelectorAdapter<FollowName>(R.layout.item_pool_selector, clickListener) {
            override fun convert(holder: BaseViewHolder, item: FollowName) {
                super.convert(holder, item)
                holder.setText(R.id.tvSchool, item.name)
            }
        }
        poolAdapter?.setSingleSelect(true)
        poolListView?.adapter = poolAdapter
        // Wraps each status string in a FollowName so the selector adapter can hold it.
        poolAdapter?.setNewInstance(ArrayList<FollowName>().apply { list.forEach { add(FollowName(it)) } })
    }

    /**
     * Returns the adapter's live data list rather than a snapshot. The cast requires that list to
     * be an ArrayList.
     */
    val houseList: ArrayList<HouseVO>
        get() = houseAdapter.data as ArrayList<HouseVO>

    /**
     * 加载商圈数据
     *
     * 该函数通过网络请求获取商圈列表数据，然后将数据设置到商圈筛选视图中
     */
    private fun loadBusinessData() {
        // Posts with no parameters and passes only a success callback. The reply is parsed as
        // DistrictResponse, and its nested data list goes to the pool panel.
        post(
            "/data/getBusiness",
            null,
            { result ->
                // 解析返回的JSON数据并获取商圈数据列表
                val districtResult = fromJson(result, DistrictResponse::class.java)
                poolModel.setDistrictData(districtResult.data.data)
            }
        )
    }

    /**
     * 加载小区列表数据
     */
    private fun loadCommunityList() {
        // Same pattern as loadBusinessData, but the district list goes to the community panel.
        post(
            "/data/getAllCommunityList",
            null,
            { result ->
                // 解析返回的JSON数据并获取小区数据列表
                val districtResult = fromJson(result, DistrictResponse::class.java)
                communityModel.setDistrictData(districtResult.data.data)
            }
        )
    }

    /**
     * 初始化下拉筛选菜单和房源列表
     *
     * 包括下拉菜单、列表视图和各种筛选模块的设置
     */
    private fun setupMenuAndList() {
        // 设置下拉菜单的标题
        val titlesList = if (isPool) {
            // The titles double as keys for setTabText, so "商圈", "房屋" and "更多" must stay in step
            // with the apply callbacks that name them.
            arrayListOf("商圈", "区域", "生成日期", "更多", "排序")
        } else {
            arrayListOf("商圈", "区域", "房屋", "更多", "排序")
        }

        // 创建view列表 - 根据不同模式使用不同的视图
        val viewList = ArrayList<View>()
        // viewList order must match titlesList. applyTabState maps positions 0 to 3 onto these
        // panels, and the sort panel at 4 is not shown or hidden there.
        viewList.add(poolModel)
        viewList.add(communityModel)
        if (isPool) {
            viewList.add(timeModel)
            viewList.add(poolMoreModel)
        } else {
            viewList.add(houseModel)
            viewList.add(houseMoreModel)
        }
        viewList.add(sortModel)


        // 检查是否为列表模式，如果不是则设置点击事件监听器
        if (arguments?.getBoolean("filter_is_list", false) != true) {
            (houseAdapter as CommonHouseListAdapter).houseClickListener = this@HouseFilterFragment
            (houseAdapter as CommonHouseListAdapter).houseCheckListener =
                this@HouseFilterFragment
        }

        // Only in pool mode does a tap on tvTaoHouse start the points check. Null item fields are
        // sent as empty strings.
        if (isPool) {
            houseAdapter.addChildClickViewIds(R.id.tvTaoHouse)
            houseAdapter.setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as HouseVO
                if (view.id == R.id.tvTaoHouse) {
                    requestTaoPoints(
                        item.type.orEmpty(),
                        item.id.orEmpty(),
                        item.documentId.orEmpty(),
                        item.communityId.orEmpty()
                    )
                }
            }
        }
        // 设置加载更多监听器，当上拉加载时触发
        houseAdapter.loadMoreModule.loadMoreView = CustomLoadMoreView()
        // Incrementing before the request makes the listener ask for the next page. The failure
        // branch of loadHouses undoes this, so a retry repeats the same page.
        houseAdapter.loadMoreModule.setOnLoadMoreListener {
            page++
            loadHouses(false, null)
        }

        // Builds the menu's content view in code: a strip on top (the pool grid or the quick
        // tags), then listView filling the rest. Only one of poolListView and quickSearchLayout is
        // ever created.
        rootLayout = LinearLayout(baseActivity).apply {
            orientation = LinearLayout.VERTICAL
            if (isPool) {
                poolListView = RecyclerView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    setBackgroundColor(getColor(context, R.color.white))
                    setPadding(context.dp2px(15), 0, 0, context.dp2px(5))
                }.also { addView(it) }
            } else {
                quickSearchLayout = LinearLayout(context).apply {
                    setBackgroundColor(getColor(context, R.color.white))
                    setPadding(context.dp2px(15), 0, 0, context.dp2px(4))
                }.also { addView(it) }
            }
            listView = RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                adapter = houseAdapter
            }.also { addView(it) }
        }

        // 初始化下拉菜单并设置标题和视图
        dropDownMenu = view?.findViewById(R.id.ddmList)
        dropDownMenu?.setMenu(titlesList, viewList, rootLayout!!, false)
        dropDownMenu?.setListener(this@HouseFilterFragment)
        dropDownMenu?.setUnderlineVisibility(View.GONE)
    }

    /**
     * Builds a fixed 76×28 dp tag with an 8 dp right margin, highlighted when its text is already
     * in quickSearchList. A click toggles the text in that list, pushes the list to the more
     * panel, stores it as JSON in houseFilter and reloads from page 1.
     */
    private fun createQuickTag(text: CharSequence): TextView {
        return TextView(baseActivity).apply {
            layoutParams = LinearLayout.LayoutParams(
                context.dp2px(76),
                context.dp2px(28)
            ).also {
                it.setMargins(0, 0, context.dp2pxFloat(8f), 0)
                it.gravity = Gravity.CENTER
            }
            this.gravity = Gravity.CENTER

            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

            includeFontPadding = false

            isClickable = true

            if (quickSearchList.contains(text)) {
                background = context.getDrawable(R.drawable.shape_ddf3f1_2)
                setTextColor(getColor(context, R.color.blueGreen))
            } else {
                background = context.getDrawable(R.drawable.bg_f5f7_2)
                setTextColor(getColor(context, R.color.color_33))
            }

            setOnClickListener {
                it as TextView
                if (quickSearchList.contains(it.text.toString())) {
                    it.background = context.getDrawable(R.drawable.bg_f5f7_2)
                    it.setTextColor(getColor(context, R.color.color_33))
                    quickSearchList.remove(it.text.toString())
                } else {
                    it.background = context.getDrawable(R.drawable.shape_ddf3f1_2)
                    it.setTextColor(getColor(context, R.color.blueGreen))
                    quickSearchList.add(it.text.toString())
                }

                // Example: with only "A" selected, tapping "A" removes it, and the list becomes
                // ["资料盘"]. So the list is never empty after a click, and applyHouseFilter does not
                // count that lone entry.
                if (quickSearchList.isEmpty()) {
                    quickSearchList.add("资料盘")
                }
                houseMoreModel.quickSearchData = quickSearchList
                houseFilter.quickSearch = quickSearchList.toJson()
                // Passes houseFilter, so the quick-tag change reloads from page 1 together with
                // every other applied condition.
                applyPoolFilterRefresh()
            }
        }
    }

    /**
     * Forwards a picker result Intent to the more panel without reloading.
     */
    fun setDeptUserData(data: Intent) {
        houseMoreModel.setDeptUserData(data)
    }

    /**
     * 专门用于刷新房源列表的方法
     */
    private fun applyPoolFilterRefresh() {
        loadHouses(true, houseFilter)
    }

    /**
     * Forwards a community search result Intent to the community panel without reloading.
     */
    fun setCommunityData(data: Intent) {
        communityModel.setSearchCommunityData(data)
    }

    /**
     * Forwards a business search result Intent to the pool panel without reloading.
     */
    fun setBusinessData(data: Intent) {
        poolModel.setSearchBusinessData(data)
    }

    /**
     * 重置所有筛选条件为默认状态
     */
    fun resetFilters() {
        // Resets the pool and community panels, the menu and the sort index, blanks the stored
        // keys, and drops all applied conditions by replacing houseFilter. It does not call
        // loadHouses itself.
        poolModel.reset()
        dropDownMenu?.reset()
        communityModel.reset()
        sortModel.selectIndex = 0
        clearAllKeys()
        houseFilter = HouseFilterDTO(baseActivity)
    }

    /**
     * 通知房源列表刷新显示
     */
    fun refreshAdapter() {
        // Rebinds every row, for use when item state was changed outside the adapter.
        houseAdapter.notifyDataSetChanged()
    }

    /**
     * 加载房源数据并更新列表显示
     *
     * @param isRefresh 为 true 时从第一页重新加载
     * @param body 房源筛选条件对象，包含所有筛选参数
     */
    fun loadHouses(isRefresh: Boolean = false, body: HouseFilterDTO? = null) {
        // Only a refresh resets the page. Other calls ask for whatever page the counter holds.
        if (isRefresh) {
            page = 1
        }

        (activity as HouseFilterActivity).getList(
            page, tabType, body,
            success@{
                // page is the fragment's counter, while the check below uses the page echoed in
                // the reply. Each page-1 reply hides the skeleton and clears the list padding.
                if (page == 1) {
                    skeletonScreen.hide()

                    resetListViewPadding()
                }

                if (it.pageInfo.page == 1) {
                    // An empty first page passes null instead of an empty list, which clears the
                    // rows so the empty view set below can show.
                    houseAdapter.setNewInstance(if (it.list.isEmpty()) null else it.list)
                } else {
                    houseAdapter.addData(it.list)
                }
                // Example: total 25 with 20 rows loaded calls loadMoreComplete and allows another
                // page; with 25 loaded it calls loadMoreEnd and stops.
                if (houseAdapter.data.size < it.pageInfo.total) {
                    houseAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    houseAdapter.loadMoreModule.loadMoreEnd()
                }

                houseAdapter.setEmptyView(R.layout.layout_empty_view)
            }, failed@{
                // A failure at any page hides the skeleton and shows the message it carries
                // through the activity.
                skeletonScreen.hide()
                resetListViewPadding()
                // A failed later page steps the page back and marks load-more failed, so a retry
                // asks for the same page.
                if (page > 1) {
                    page--
                    houseAdapter.loadMoreModule.loadMoreFail()
                }
                baseActivity.show(it)
            }
        )
    }

    /**
     * Clears the 15 dp padding given while the skeleton was visible.
     */
    private fun resetListViewPadding() {
        listView?.setPadding(0, 0, 0, 0)
    }


    /**
     * 应用商圈筛选条件并更新相关UI元素
     *
     * @param count 筛选条件的数量
     *
     * 该函数执行以下操作：
     * 1. 更新下拉菜单中"商圈"标签的文本显示
     * 2. 刷新下拉菜单显示
     * 3. 加载房源数据，使用更新后的筛选条件
     */
    override fun applyDistrictBusiness(count: Int) {
        // Chosen businesses take precedence over districts. Example: two businesses give two
        // entries, each with district_id, business_id and business_name. With no business and
        // districts [X, Y], only X's id is sent. With neither, businessInfo becomes null.
        dropDownMenu?.setTabText("商圈", count)
        dropDownMenu?.refresh()
        val selectDistrict = poolModel.selectDistrictData
        val selectedBusiness = poolModel.selectBusinessData

        val queryBusinessInfo = ArrayList<HouseBusinessDTO>()
        if (selectedBusiness.isNotEmpty()) {
            selectedBusiness.forEach {
                val dto = HouseBusinessDTO()

                dto.district_id = it.district_id
                dto.business_id = it.id
                dto.business_name = it.business_name
                queryBusinessInfo.add(dto)
            }
        } else if (selectDistrict.isNotEmpty()) {
            val dto = HouseBusinessDTO()
            dto.district_id = selectDistrict[0].id
            queryBusinessInfo.add(dto)
        }

        houseFilter.businessInfo = if (queryBusinessInfo.isEmpty()) null else queryBusinessInfo.toJson()
        loadHouses(true, houseFilter)
    }

    /**
     * Precedence is community, then region, then district, and only the first region or district
     * is used. Example: regions [R1, R2] with no community send one entry with R1's district and
     * id. community is always set to the list's JSON, even when the list is empty.
     */
    override fun applyCommunityFilter(count: Int) {
        dropDownMenu?.setTabText(count = count)
        dropDownMenu?.refresh()

        val selectDistrict = communityModel.selectDistrictData
        val selectedRegion = communityModel.selectRegionData
        val selectedCommunity = communityModel.selectCommunityData

        val queryCommunityInfo = ArrayList<HouseDistrictDTO>()
        if (selectedCommunity.isNotEmpty()) {
            selectedCommunity.forEach {
                val dto = HouseDistrictDTO()
                dto.districtId = it.district_id
                dto.regionId = it.region_id
                dto.communityId = it.id
                queryCommunityInfo.add(dto)
            }
        } else if (selectedRegion.isNotEmpty()) {
            val dto = HouseDistrictDTO()
            dto.districtId = selectedRegion[0].district_id
            dto.regionId = selectedRegion[0].id
            queryCommunityInfo.add(dto)
        } else if (selectDistrict.isNotEmpty()) {
            val dto = HouseDistrictDTO()
            dto.districtId = selectDistrict[0].id
            queryCommunityInfo.add(dto)
        }

        houseFilter.community = queryCommunityInfo.toJson()
        loadHouses(true, houseFilter)
    }

    /**
     * 应用房源筛选条件并更新界面显示
     *
     * @param dto 包含"更多"筛选条件的对象
     */
    override fun applyHouseFilter(dto: HouseProviderDTO?) {
        // 计算筛选条件的总数量，用于更新下拉菜单标签显示
        // 1. 筛选错误相关的数量
        val filterErrorCount =
            dto?.wubaError?.size!! + dto.ftxError.size
        // 2. 筛选快速搜索相关的数量
        val quickSearchCount =
            if (dto.quickSearch.size == 1 && dto.quickSearch.contains("资料盘")) 0 else dto.quickSearch.size
        // 3. 已填写的筛选字段
        val filledFieldCount = countFilledFields(
            dto.ifCall,
            dto.followDept,
            dto.followType,
            dto.propertyVerification,
            dto.ifLight,
            dto.wubaStatus,
            dto.ftxStatus,
            dto.houseRole,
            dto.roleDeptUserText,
            dto.nakedUnitPrice,
            dto.myDivider,
            dto.myPublic,
            dto.myHouse,
            dto.myView,
            dto.myFavorite,
            dto.myPrincipal,
            dto.houseScore
        )

        // 快捷标签中已选中的不重复计数
        val quickSearchViewCount = quickSearchLayout?.children?.count { view ->
            dto.quickSearch.contains((view as TextView).text.toString())
        } ?: 0

        // 计算总计数
        val totalCount = filterErrorCount + quickSearchCount + filledFieldCount - quickSearchViewCount

        // Example: wubaError has 1 entry, ftxError 0, quickSearch is ["A", "B"] where only "A" is
        // a strip tag, and only ifCall is filled. The count is 1 + 2 + 1 − 1 = 3. Strip tags are
        // subtracted so that tags already visible on the strip do not raise the tab count.
        dropDownMenu?.setTabText("更多", totalCount)
        dropDownMenu?.refresh()

        houseFilter.ifCall = dto.ifCall

        // The strip is restyled from the panel's list so that the tags and the panel show the same
        // selection.
        quickSearchList = dto.quickSearch
        quickSearchLayout?.children?.forEach {
            it as TextView
            context?.let { context ->
                if (quickSearchList.contains(  it.text.toString())) {
                    it.background = context.getDrawable(R.drawable.shape_ddf3f1_2)
                    it.setTextColor(getColor(context, R.color.blueGreen))
                } else {
                    it.background = context.getDrawable(R.drawable.bg_f5f7_2)
                    it.setTextColor(getColor(context, R.color.color_33))
                }
            }
        }

        houseFilter.quickSearch = if (dto.quickSearch.isEmpty()) null else dto.quickSearch.toJson()

        houseFilter.followDept = dto.followDept
        houseFilter.followType = dto.followType
        // The panel's followDate is written into both poolDate and followDate.
        houseFilter.poolDate = dto.followDate
        houseFilter.followDate = dto.followDate
        houseFilter.propertyVerification = dto.propertyVerification

        houseFilter.ifLight = dto.ifLight
        houseFilter.wubaStatus = dto.wubaStatus
        // Error lists are sent as JSON, and an empty list becomes null so the field is left out of
        // the filter.
        houseFilter.wubaError = if (dto.wubaError.isEmpty()) null else dto.wubaError.toJson()
        houseFilter.ftxStatus = dto.ftxStatus
        houseFilter.ftxError = if (dto.ftxError.isEmpty()) null else dto.ftxError.toJson()
        houseFilter.nakedUnitPrice = dto.nakedUnitPrice

        houseFilter.score = dto.houseScore

        houseFilter.houseRole = dto.houseRole
        // roleUserId and roleDeptId are copied but not counted; the count uses roleDeptUserText
        // instead.
        houseFilter.roleUserId = dto.roleUserId
        houseFilter.roleDeptId = dto.roleDeptId

        // applySortOrFilter's "全部" branch writes these same six fields by reflection, so whichever
        // callback ran last decides their values.
        houseFilter.myDivider = dto.myDivider
        houseFilter.myPublic = dto.myPublic
        houseFilter.myHouse = dto.myHouse
        houseFilter.myView = dto.myView
        houseFilter.myFavorite = dto.myFavorite
        houseFilter.myPrincipal = dto.myPrincipal

        loadHouses(true, houseFilter)
    }

    /**
     * 应用商池状态筛选条件
     *
     * @param dto 包含房屋筛选条件的DTO对象
     */
    override fun applyPoolStatusFilter(dto: HouseProviderDTO?) {
        // Counts list entries first. Only the first non-blank of isPublic, isPrivate and taoBao
        // adds 2. Otherwise status and statusDesc each add 1 when set and not "有效". Example: 2
        // directions and isPublic set give 4 before the block fields.
        var filterCount = dto?.direction?.size!! + dto.decoration.size +
                dto.housingNature.size + dto.property.size + dto.purpose.size

        // 公盘、私盘或淘宝条件有值时计 2
        if (!dto.isPublic.isNullOrBlank()) filterCount += 2
        else if (!dto.isPrivate.isNullOrBlank()) filterCount += 2
        else if (!dto.taoBao.isNullOrBlank()) filterCount += 2
        else {
            // 状态描述计数
            if (!dto.statusDesc.isNullOrEmpty() && dto.statusDesc != "有效") filterCount += 1
            // 状态计数
            if (!dto.status.isNullOrEmpty() && dto.status != "有效") filterCount += 1
        }

        // quickSearchLayout is only created outside pool mode, so in pool mode this count falls
        // back to 0.
        val quickSearchViewCount = quickSearchLayout?.children?.count { view ->
            dto.quickPoolSearch.contains((view as TextView).text.toString())
        } ?: 0

        // 筛选条件
        val blockFilter = countFilledFields(
            dto.floor, dto.room, dto.block, dto.unit, dto.roomCode, dto.area, dto.price, dto.elevatorType
        )

        // 计算总筛选数量
        filterCount += blockFilter - quickSearchViewCount

        // 更新标签文本和刷新
        dropDownMenu?.setTabText("房屋", filterCount)
        // The count goes to the "房屋" title, which titlesList contains only outside pool mode.
        dropDownMenu?.refresh()

        // 更新筛选条件
        houseFilter.status = dto.status
        houseFilter.statusDesc = dto.statusDesc

        houseFilter.isPublic = dto.isPublic
        houseFilter.isPrivate = dto.isPrivate
        houseFilter.taoBao = dto.taoBao

        // Each list field becomes JSON, or null when empty, while the single-value fields and
        // their search types are copied as they are.
        houseFilter.purpose = if (dto.purpose.isEmpty()) null else dto.purpose.toJson()
        houseFilter.block = dto.block
        houseFilter.blockSearchType = dto.blockSearchType
        houseFilter.unit = dto.unit
        houseFilter.unitSearchType = dto.unitSearchType
        houseFilter.roomCode = dto.roomCode
        houseFilter.codeSearchType = dto.codeSearchType
        houseFilter.room = dto.room
        houseFilter.floor = dto.floor
        houseFilter.area = dto.area
        houseFilter.price = dto.price

        houseFilter.direction = if (dto.direction.isEmpty()) null else dto.direction.toJson()
        houseFilter.decoration = if (dto.decoration.isEmpty()) null else dto.decoration.toJson()
        houseFilter.housingNature = if (dto.housingNature.isEmpty()) null else dto.housingNature.toJson()
        houseFilter.property = if (dto.property.isEmpty()) null else dto.property.toJson()

        houseFilter.elevatorType = dto.elevatorType

        // 应用筛选并刷新数据
        loadHouses(true, houseFilter)
    }

    /**
     * 应用商池筛选条件
     *
     * @param dto 包含房屋筛选条件的DTO对象
     */
    override fun applyPoolFilter(dto: HouseProviderDTO?) {
        // dto must be non-null here. quickPoolSearch is serialized even when empty, and
        // quickSearchList then refers to the dto's list.
        houseFilter.quickPoolSearch = dto!!.quickPoolSearch.toJson()
        quickSearchList = dto.quickPoolSearch

        // 更新筛选条件
        houseFilter.status = dto.status
        houseFilter.statusDesc = dto.statusDesc

        houseFilter.isPublic = dto.isPublic
        houseFilter.isPrivate = dto.isPrivate
        houseFilter.taoBao = dto.taoBao

        houseFilter.purpose = if (dto.purpose.isEmpty()) null else dto.purpose.toJson()
        houseFilter.block = dto.block
        houseFilter.blockSearchType = dto.blockSearchType
        houseFilter.unit = dto.unit
        houseFilter.unitSearchType = dto.unitSearchType
        houseFilter.roomCode = dto.roomCode
        houseFilter.codeSearchType = dto.codeSearchType
        houseFilter.room = dto.room
        houseFilter.floor = dto.floor
        houseFilter.area = dto.area
        houseFilter.price = dto.price

        houseFilter.direction = if (dto.direction.isEmpty()) null else dto.direction.toJson()
        houseFilter.decoration = if (dto.decoration.isEmpty()) null else dto.decoration.toJson()
        houseFilter.housingNature = if (dto.housingNature.isEmpty()) null else dto.housingNature.toJson()
        houseFilter.property = if (dto.property.isEmpty()) null else dto.property.toJson()

        houseFilter.elevatorType = dto.elevatorType

        // Example: 2 quick pool entries plus a filled block give 3 on the "更多" tab. unit and
        // roomCode also add 1 each when non-blank.
        val dropCount = dto.quickPoolSearch.size + countFilledFields(
            dto.block, dto.unit, dto.roomCode
        )

        dropDownMenu?.setTabText("更多", dropCount)
        dropDownMenu?.refresh()

        // 应用筛选条件到房屋列表并刷新
        loadHouses(true, houseFilter)
    }

    /**
     * 应用筛选条件，生成日期有值时高亮菜单标签
     *
     * @param dto 包含房屋筛选条件的DTO对象
     */
    override fun applyOwnerFilter(dto: HouseProviderDTO?) {
        // 设置状态
        houseFilter.status = dto!!.status
        // dto must be non-null. The copy matches applyPoolFilter, except that quickPoolSearch is
        // left alone and followDate goes into poolDate.
        houseFilter.statusDesc = dto.statusDesc

        // 设置类型
        houseFilter.isPublic = dto.isPublic
        houseFilter.isPrivate = dto.isPrivate
        houseFilter.taoBao = dto.taoBao

        // 设置用途
        houseFilter.purpose = if (dto.purpose.isEmpty()) null else dto.purpose.toJson()

        // 设置基本信息
        houseFilter.poolDate = dto.followDate

        // 设置详细信息
        houseFilter.block = dto.block
        houseFilter.blockSearchType = dto.blockSearchType
        houseFilter.unit = dto.unit
        houseFilter.unitSearchType = dto.unitSearchType
        houseFilter.roomCode = dto.roomCode
        houseFilter.codeSearchType = dto.codeSearchType
        houseFilter.room = dto.room
        houseFilter.floor = dto.floor
        houseFilter.area = dto.area
        houseFilter.price = dto.price

        // 设置列表类型字段（需要处理空列表情况）
        houseFilter.direction = if (dto.direction.isEmpty()) null else dto.direction.toJson()
        houseFilter.decoration = if (dto.decoration.isEmpty()) null else dto.decoration.toJson()
        houseFilter.housingNature = if (dto.housingNature.isEmpty()) null else dto.housingNature.toJson()
        houseFilter.property = if (dto.property.isEmpty()) null else dto.property.toJson()

        // 设置其他属性
        houseFilter.elevatorType = dto.elevatorType

        // 计算有值的字段数量
        val tabCount = countFilledFields(houseFilter.poolDate)

        // 更新菜单状态
        dropDownMenu?.setTabTextColor(tabCount > 0)
        // The tab highlight just above depends on poolDate alone. The other fields copied here
        // change the list but not the tab colour.
        dropDownMenu?.refresh()

        // 重新加载房屋数据
        loadHouses(true, houseFilter)
    }

    /**
     * 应用排序筛选条件
     */
    override fun applySortOrFilter(isSort: Boolean, text: String, menuText: String) {
        // The menu colours the tab from isSort before either branch runs.
        dropDownMenu?.setTabTextColor(isSort)
        dropDownMenu?.refresh()

        if (menuText == "排序") {
            // The direction comes from the text's ending. Example: "价格从低到高" ends in "到高" and gives
            // asc; "面积从大到小" ends in "到小" and gives desc; "最后通话从远到近" gives asc.
            val sc =
                if (text.endsWith("到高") || text.endsWith("到大") || text.endsWith("到近")) "asc" else "desc"

            // A fresh SortDTO each time means only one sort key is sent, replacing any earlier
            // sort.
            val sortClass = SortDTO()

            when (text) {
                "价格从低到高" -> sortClass.price = sc
                "价格从高到低" -> sortClass.price = sc
                "面积从大到小" -> sortClass.area = sc
                "面积从小到大" -> sortClass.area = sc
                "楼层从低到高" -> sortClass.floor = sc
                "楼层从高到低" -> sortClass.floor = sc
                "最后通话从近到远" -> sortClass.lastHiddenTime = sc
                "最后通话从远到近" -> sortClass.lastHiddenTime = sc
            }

            houseFilter.sort = sortClass.toJson()

        } else if (menuText == "全部") {


            // Example: text "我的关注" sets myFavorite to "我的关注" and the other five fields to "". A
            // text not in the map blanks all six.
            filterFieldMap.forEach { (menuOption, fieldName) ->

                val field = HouseFilterDTO::class.java.getDeclaredField(fieldName)
                field.isAccessible = true  // 允许修改私有属性
                if (menuOption == text) {
                    field.set(houseFilter, text)
                } else {
                    field.set(houseFilter, "")
                }
            }
        }
        // Reloads for the "排序" branch, the "全部" branch, and any other menuText alike.
        loadHouses(true, houseFilter)
    }

    /**
     * Opening a tab sets the activity flag chosen by tabType, remembers the position and shows the
     * matching panel. Closing hides the panel, and clears the flag only when the closing position
     * equals the one opened last. Position 4 and null show or hide nothing here.
     */
    override fun applyTabState(checked: Boolean, position: Int?) {
        if (checked) {
            if (tabType == "出售") {
                (activity as HouseFilterActivity).editing = true
            }else {
                (activity as HouseFilterActivity).bottomHidden = true
            }
            position?.let { selectedTab = it }
            when (position) {
                0 -> poolModel.show()
                1 -> communityModel.show()
                2 ->  if(isPool) timeModel.show() else houseModel.show()
                3 ->  if(isPool) poolMoreModel.show()  else houseMoreModel.show()
            }
        } else {
            (position?.takeIf { selectedTab == it })?.apply {
                // For "出售" the editing flag is toggled; other tab types toggle bottomHidden.
                // Either one hides the bottom bar.
                if (tabType == "出售") {
                    (activity as HouseFilterActivity).editing = false
                }else {
                    (activity as HouseFilterActivity).bottomHidden = false
                }
            }
            when (position) {
                0 -> poolModel.hide()
                1 -> communityModel.hide()
                2 ->  if(isPool) timeModel.hide() else houseModel.hide()
                3 -> if(isPool) poolMoreModel.hide() else houseMoreModel.hide()
            }
        }
        // Unless the "filter_is_hide" argument is true, the activity recomputes the bottom bar's
        // visibility after each flag change.
        if (arguments?.getBoolean("filter_is_hide", false) != true) {
            (activity as HouseFilterActivity).updateBottomVisibility()
        }
    }

    /**
     * Counts values that are neither null nor blank. Example: ("", null, "3") gives 1.
     */
    private fun countFilledFields(vararg values: String?): Int {
        return values.count { !it.isNullOrBlank() }
    }

    /**
     * First step of claiming a pool house: it shows the loading dialog and posts the four ids. A
     * success reply opens a confirm dialog with the points, and confirming calls requestTaoPool.
     * Either callback dismisses the dialog.
     */
    private fun requestTaoPoints(type: String, houseId: String, poolId: String, communityId: String) {

        baseActivity.loadingDialog.show()
        val url = UrlManager.getTaoPoints()
        post(
            url, mapOf(
                "type" to type,
                "house_id" to houseId,
                "pool_id" to poolId,
                "community_id" to communityId
            ),
            { result ->
                baseActivity.loadingDialog.dismiss()
                // Only statusCode SUCCESS_CODE counts as success. Any other code shows the server
                // message.
                val statusCode = JSONObject(result).optString("statusCode")
                val message = JSONObject(result).optString("message")
                // "result" holds a JSON string that is parsed into TaoPoolVO once the status check
                // passes.
                val taoPointStr = JSONObject(result).optString("result")

                // The dialog was already dismissed at the top of this callback, so this second
                // dismiss only runs if it is somehow still showing.
                if (statusCode == BaseResponse.SUCCESS_CODE) {
                    if (baseActivity.loadingDialog.isShowing) {
                        baseActivity.loadingDialog.dismiss()
                    }
                    val taoPool: TaoPoolVO = fromJson(taoPointStr, object : TypeToken<TaoPoolVO>() {})

                    // Example: remaining 8, used 2, total 10 gives "8 （已用2/总币10）". The second line
                    // reads like "出售3次 出租1次".
                    val content = "${taoPool.remainingPoints} （已用${taoPool.usePoints}/总币${taoPool.totalPoints}）"
                    val content2 = "出售${taoPool.saleRemainingNum}次 出租${taoPool.rentRemainingNum}次"
                    // needPoints goes to the dialog as its first value. The claim request is sent
                    // only from the confirm action.
                    DialogUtil.showConfirm(baseActivity, taoPool.needPoints, content, content2) {
                        requestTaoPool(type, houseId, poolId, communityId)
                    }

                } else {
                    baseActivity.show(message)
                }
            },
            {
                baseActivity.loadingDialog.dismiss()

            }
        )
    }

    /**
     * Second step of the claim. It posts the same four ids to the pool endpoint and dismisses the
     * dialog in both callbacks.
     */
    private fun requestTaoPool(type: String, houseId: String, poolId: String, communityId: String) {
        baseActivity.loadingDialog.show()
        val url = UrlManager.getTaoPool()
        post(
            url, mapOf(
                "type" to type,
                "house_id" to houseId,
                "pool_id" to poolId,
                "community_id" to communityId
            ),
            { result ->
                baseActivity.loadingDialog.dismiss()
                val statusCode = JSONObject(result).optString("statusCode")
                val message = JSONObject(result).optString("message")

                // Any other status code shows the server's message and leaves the list as it is.
                if (statusCode == BaseResponse.SUCCESS_CODE) {
                    if (baseActivity.loadingDialog.isShowing) {
                        baseActivity.loadingDialog.dismiss()
                    }
                    // A successful claim reloads from page 1 with this tab's filter.
                    loadHouses(isRefresh = true, body = houseFilter)
                    baseActivity.show("淘房成功")
                } else {
                    baseActivity.show(message)
                }
            },
            {
                baseActivity.loadingDialog.dismiss()

            }
        )
    }

    /**
     * Writes "" under nine keys owned by six panels into the activity's storage. The sort panel
     * has no key here. Called by resetFilters and onDestroy.
     */
    fun clearAllKeys() {
        baseActivity.put(communityModel.DISTRICT_KEY, "")
        baseActivity.put(communityModel.REGION_KEY, "")
        baseActivity.put(communityModel.COMMUNITY_KEY, "")

        baseActivity.put(poolModel.DISTRICT_KEY, "")
        baseActivity.put(poolModel.BUSINESS_KEY, "")

        baseActivity.put(poolMoreModel.POOL_MORE_KEY, "")
        baseActivity.put(timeModel.HOUSE_TIME_KEY, "")

        baseActivity.put(houseMoreModel.HOUSE_MORE_KEY, "")
        baseActivity.put(houseModel.HOUSE_KEY, "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stored selections are blanked when the fragment is destroyed as well as on reset.
        clearAllKeys()
    }

    override fun onHouseSelected(item: HouseVO) {
        // The adapter reports clicks here, and they are forwarded to clickListener. Nothing
        // happens if none is set.
        clickListener?.onHouseSelected(item)
    }

    override fun onHouseChildAction(isCall: Boolean, item: HouseVO) {
        // The adapter's check callback lands here and is forwarded to listener. Nothing happens if
        // none is set.
        listener?.onHouseChildAction(isCall, item)
    }
}

/*
 * A search screen with two outcomes, both returned with RESULT_OK. The search button or the
 * keyboard's search action returns the trimmed text as "keyword". Tapping a listed community
 * returns it as a one-element JSON list of HouseDistrictDTO under "districtArray". On start, it
 * posts to "/data/getAllCommunityList" and flattens districts, then regions, into a single
 * community list. Every text change filters that list by substring, and blank text clears it.
 * Cancel finishes without setting a result.
 */
package com.dalmevio.mse.activity.qj.house_store.filter.search

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.json.JsonUtil.fromJson
import app.common.json.JsonUtil.toJson
import com.allqj.hsqy.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalmevio.mse.activity.qj.base.BaseVMActivity
import com.dalmevio.mse.entity.model.house_store.HouseDistrictDTO
import com.dalmevio.mse.entity.vo.rentdeal.DistrictResponse
import com.dalmevio.mse.net.post

/**
 * 房源搜索：输入关键字后以 "keyword" 返回（RESULT_OK）；取消则不返回结果。
 * 输入时列出名称含该文字的小区，点一个以 "districtArray"（该小区的区域、片区、小区 id）返回。
 * 启动参数 "type"：出售 / 出租
 */
class HouseFilterSearchActivity : BaseVMActivity() {

    /** 全部小区，与区域面板同一来源 */
    private var communities: List<DistrictResponse.Community> = emptyList()

    /**
     * Community rows reuse the filter menu row layout and show only the community name.
     */
    private val communityAdapter =
        object : BaseQuickAdapter<DistrictResponse.Community, BaseViewHolder>(R.layout.filter_menus_item_row) {
            override fun convert(holder: BaseViewHolder, item: DistrictResponse.Community) {
                holder.setText(R.id.tvFilterRow, item.community_name)
            }
        }

    override fun getLayoutId(): Int = R.layout.activity_house_filter_search

    override fun initData(savedInstanceState: Bundle?) {
        // A district with a null region list, or a region with a null community list, contributes
        // nothing to the flattened list.
        post("/data/getAllCommunityList", null, { result ->
            communities = fromJson(result, DistrictResponse::class.java).data.data
                .flatMap { district -> district.region.orEmpty().flatMap { it.community.orEmpty() } }
            // Re-applies the text already typed, because filters that ran before the response
            // arrived matched against the empty list.
            showCommunities(findViewById<EditText>(R.id.etSearchKeyword).text)
        })
    }

    override fun initView() {
        // The hint is changed only when a "type" extra is present.
        intent.getStringExtra("type")?.let {
            findViewById<EditText>(R.id.etSearchKeyword).hint = "搜索${it}房源"
        }
        findViewById<RecyclerView>(R.id.rvSearchCommunity).apply {
            layoutManager = LinearLayoutManager(this@HouseFilterSearchActivity)
            adapter = communityAdapter
        }
    }

    override fun initListener() {
        val etKeyword = findViewById<EditText>(R.id.etSearchKeyword)
        findViewById<TextView>(R.id.tvSearchCancel).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvSearchGo).setOnClickListener { search(etKeyword) }
        etKeyword.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(v as EditText)
            // Returns true only for the search action, so that action is consumed and any other
            // editor action keeps its default handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        etKeyword.doAfterTextChanged { showCommunities(it) }
        communityAdapter.setOnItemClickListener { _, _, position -> pickCommunity(communityAdapter.getItem(position)) }
    }

    private fun search(etKeyword: EditText) {
        // Blank input still finishes with RESULT_OK, returning an empty keyword.
        setResult(RESULT_OK, Intent().putExtra("keyword", etKeyword.text.toString().trim()))
        finish()
    }

    /** 列出名称含 [text] 的小区；没有文字时不列 */
    private fun showCommunities(text: CharSequence?) {
        // For example, "  阳光 " becomes "阳光", which matches any name containing it; a null name
        // never matches.
        val key = text?.toString()?.trim().orEmpty()
        // Passing null empties the list, so blank text shows no communities.
        communityAdapter.setNewInstance(
            if (key.isEmpty()) null else communities.filter { it.community_name?.contains(key) == true }.toMutableList()
        )
    }

    private fun pickCommunity(community: DistrictResponse.Community) {
        // Carries all three ids of the picked community, in the shape HouseFilterDTO.community
        // expects for one element.
        val dto = HouseDistrictDTO().apply {
            districtId = community.district_id
            regionId = community.region_id
            communityId = community.id
        }
        setResult(RESULT_OK, Intent().putExtra("districtArray", listOf(dto).toJson()))
        finish()
    }
}

/*
 * Three-column area panel: districts on the left, regions in the middle, and a checklist of
 * communities on the right. districtIndex and regionIndex hold the panel's picks. Picking a
 * district reloads the regions and empties the communities, and picking a region reloads the
 * communities. Both confirm and setSearchCommunityData end in commit, which fills the public
 * select lists, writes ids under the three keys for this tabType and reports a count. show
 * rebuilds the panel from those keys, so reopening shows the last committed choice.
 */
package com.dalmevio.mse.activity.qj.dropdown

import android.content.Context
import android.content.Intent
import com.common.base.ext.util.get
import com.common.base.ext.util.put
import com.dalmevio.mse.entity.vo.rentdeal.DistrictResponse

/**
 * 区域面板：选一个区域、再选一个片区，再勾选其中的小区。
 * 确定后 applyCommunityFilter 收到所选小区数（只选到片区或区域时为 1），
 * 所选在 selectDistrictData / selectRegionData / selectCommunityData。
 */
class CommunityModel(context: Context, tabType: String) : AreaModel(context, tabType) {

    interface Listener {
        fun applyCommunityFilter(count: Int)
    }

    /**
     * The keys include tabType, so each tab keeps its own stored selection.
     */
    val DISTRICT_KEY = "filter_community_district_$tabType"
    val REGION_KEY = "filter_community_region_$tabType"
    val COMMUNITY_KEY = "filter_community_community_$tabType"

    val selectDistrictData = ArrayList<DistrictResponse.District>()
    val selectRegionData = ArrayList<DistrictResponse.Region>()
    val selectCommunityData = ArrayList<DistrictResponse.Community>()

    private var listener: Listener? = null
    private var districtIndex = -1
    private var regionIndex = -1

    /**
     * A region picked in the panel loads its communities with none checked.
     */
    private val districtAdapter = singleAdapter<DistrictResponse.District>({ it.district_name }) { pick(it) }
    private val regionAdapter = singleAdapter<DistrictResponse.Region>({ it.region_name }) { pickRegion(it) { false } }
    private val communityAdapter = multiAdapter()

    init {
        rvDistrict.adapter = districtAdapter
        rvMiddle.adapter = regionAdapter
        rvRight.adapter = communityAdapter
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Regions of the picked district, or empty when no district is picked (-1).
     */
    private val regions get() = districts.getOrNull(districtIndex)?.region.orEmpty()

    override fun show() {
        districtAdapter.setNewInstance(districts.toMutableList())
        // indexOfFirst returns -1 when nothing is stored or nothing matches, and pick treats -1 as
        // no district.
        pick(districts.indexOfFirst { it.id == context.get(DISTRICT_KEY) })
        val communityIds = savedIds(COMMUNITY_KEY)
        // Must run after pick because regions depends on districtIndex. Only the saved community
        // ids come back checked.
        pickRegion(regions.indexOfFirst { it.id == context.get(REGION_KEY) }) { it.id in communityIds }
    }

    /**
     * Clears the public lists and the panel, but leaves the stored keys alone and does not notify
     * the listener.
     */
    override fun reset() {
        selectDistrictData.clear()
        selectRegionData.clear()
        selectCommunityData.clear()
        pick(-1)
    }

    override fun pick(index: Int) {
        districtIndex = index
        districtAdapter.setSelectedPositions(if (index >= 0) listOf(index) else emptyList())
        regionAdapter.setNewInstance(regions.toMutableList())
        // No region is picked, so the community column is emptied.
        pickRegion(-1) { false }
    }

    private fun pickRegion(index: Int, checked: (DistrictResponse.Community) -> Boolean) {
        regionIndex = index
        regionAdapter.setSelectedPositions(if (index >= 0) listOf(index) else emptyList())
        communityAdapter.fill(regions.getOrNull(index)?.community, { it.community_name }, checked)
    }

    override fun confirm() {
        val region = regions.getOrNull(regionIndex)
        // Only communities of the picked region are read; with no region the list is empty.
        commit(districts.getOrNull(districtIndex), region, communityAdapter.checked(region?.community))
    }

    /**
     * 别处选好的小区（requestCode 1112）成为本面板的选择并应用。
     *
     * extras：`districtId` 区域 id、`regionId` 片区 id、`communityId` 小区 id、`communityName` 小区名；
     * 缺小区时按片区，再缺片区时按区域。
     */
    fun setSearchCommunityData(data: Intent) {
        val districtId = data.getStringExtra("districtId")
        val regionId = data.getStringExtra("regionId")
        val communityId = data.getStringExtra("communityId")
        // If the district is not in the loaded data, a placeholder holding just the id is made, so
        // commit still records it. The region is handled the same way.
        val district = districts.firstOrNull { it.id == districtId }
            ?: districtId?.let { DistrictResponse.District(it, null) }
        val region = district?.region?.firstOrNull { it.id == regionId }
            ?: regionId?.let { DistrictResponse.Region(it, null, districtId) }
        // A blank community id means no community. Otherwise a known community is reused, or else
        // one is built from the extras.
        val community = if (communityId.isNullOrBlank()) emptyList() else listOf(
            region?.community?.firstOrNull { it.id == communityId }
                ?: DistrictResponse.Community(communityId, data.getStringExtra("communityName"), districtId, regionId)
        )
        commit(district, region, community)
        // show then rebuilds the panel from the keys that commit has just written.
        show()
    }

    private fun commit(
        district: DistrictResponse.District?,
        region: DistrictResponse.Region?,
        community: List<DistrictResponse.Community>
    ) {
        selectDistrictData.clear()
        district?.let { selectDistrictData.add(it) }
        selectRegionData.clear()
        region?.let { selectRegionData.add(it) }
        selectCommunityData.clear()
        selectCommunityData.addAll(community)
        // A missing district or region is stored as an empty value.
        context.put(DISTRICT_KEY, district?.id ?: "")
        context.put(REGION_KEY, region?.id ?: "")
        context.put(COMMUNITY_KEY, community.joinToString(",") { it.id })
        // For example, 3 checked communities give 3, a region or district with no community gives
        // 1, and nothing picked gives 0.
        val count = when {
            community.isNotEmpty() -> community.size
            region != null || district != null -> 1
            else -> 0
        }
        listener?.applyCommunityFilter(count)
    }
}

/*
 * Two-column area panel: a single-pick district column and a checklist of that district's
 * businesses, with the third column hidden. districtIndex holds the panel pick. Both confirm and
 * setSearchBusinessData go through commit, which fills the public select lists, stores ids under
 * keys for this tabType and reports a count. show rebuilds the panel from the stored keys with the
 * saved business ids checked.
 */
package com.dalmevio.mse.activity.qj.dropdown

import android.content.Context
import android.content.Intent
import com.common.base.ext.util.get
import com.common.base.ext.util.put
import com.dalmevio.mse.entity.vo.rentdeal.DistrictResponse

/**
 * 商圈面板：选一个区域，再勾选其中的商圈。
 * 确定后 applyDistrictBusiness 收到所选商圈数（只选了区域时为 1），所选在 selectDistrictData / selectBusinessData。
 */
class PoolModel(context: Context, tabType: String) : AreaModel(context, tabType) {

    interface Listener {
        fun applyDistrictBusiness(count: Int)
    }

    val DISTRICT_KEY = "filter_pool_district_$tabType"
    val BUSINESS_KEY = "filter_pool_business_$tabType"

    val selectDistrictData = ArrayList<DistrictResponse.District>()
    val selectBusinessData = ArrayList<DistrictResponse.Business>()

    private var listener: Listener? = null
    private var districtIndex = -1

    private val districtAdapter = singleAdapter<DistrictResponse.District>({ it.district_name }) { pick(it) }
    private val businessAdapter = multiAdapter()

    init {
        rvDistrict.adapter = districtAdapter
        rvMiddle.adapter = businessAdapter
        // Only two columns are used here.
        rvRight.visibility = GONE
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun show() {
        districtAdapter.setNewInstance(districts.toMutableList())
        val businessIds = savedIds(BUSINESS_KEY)
        // -1 from indexOfFirst means no district is picked and leaves the business column empty.
        pick(districts.indexOfFirst { it.id == context.get(DISTRICT_KEY) }) { it.id in businessIds }
    }

    override fun reset() {
        selectDistrictData.clear()
        selectBusinessData.clear()
        pick(-1)
    }

    /**
     * Picks from the district column and reset both start with no business checked.
     */
    override fun pick(index: Int) = pick(index) { false }

    private fun pick(index: Int, checked: (DistrictResponse.Business) -> Boolean) {
        districtIndex = index
        districtAdapter.setSelectedPositions(if (index >= 0) listOf(index) else emptyList())
        businessAdapter.fill(districts.getOrNull(index)?.business, { it.business_name }, checked)
    }

    override fun confirm() {
        val district = districts.getOrNull(districtIndex)
        commit(district, businessAdapter.checked(district?.business))
    }

    /**
     * 别处选好的商圈（requestCode 1114）成为本面板的选择并应用。
     *
     * extras：`districtId` 区域 id（必需），`businessId` 商圈 id 与 `businessName` 商圈名（可无，则只按区域）。
     */
    fun setSearchBusinessData(data: Intent) {
        // Without a district id, nothing changes.
        val districtId = data.getStringExtra("districtId") ?: return
        val businessId = data.getStringExtra("businessId")
        // An unknown id gets a placeholder district, so the id is still stored.
        val district = districts.firstOrNull { it.id == districtId } ?: DistrictResponse.District(districtId, null)
        val business = if (businessId.isNullOrBlank()) emptyList() else listOf(
            district.business?.firstOrNull { it.id == businessId }
                ?: DistrictResponse.Business(businessId, data.getStringExtra("businessName"), districtId)
        )
        commit(district, business)
        show()
    }

    private fun commit(district: DistrictResponse.District?, business: List<DistrictResponse.Business>) {
        selectDistrictData.clear()
        district?.let { selectDistrictData.add(it) }
        selectBusinessData.clear()
        selectBusinessData.addAll(business)
        context.put(DISTRICT_KEY, district?.id ?: "")
        context.put(BUSINESS_KEY, business.joinToString(",") { it.id })
        // For example, 2 businesses give 2, a district alone gives 1 (the size of
        // selectDistrictData), and nothing picked gives 0.
        listener?.applyDistrictBusiness(if (business.isNotEmpty()) business.size else selectDistrictData.size)
    }
}

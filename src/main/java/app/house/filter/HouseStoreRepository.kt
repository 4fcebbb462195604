/*
 * Repository for the house-store endpoints. Each public suspend method sends its DTO as the
 * request body through the service ErpRetrofitClient builds for the internal interface. The call
 * is wrapped in safeApiCall and executeResponse, so callers get a BaseResult rather than the raw
 * BaseResponse.
 */
package app.house.filter

import com.dalmevio.mse.api.ErpRetrofitClient
import com.dalmevio.mse.entity.model.house_store.AddHouseDTO
import com.dalmevio.mse.entity.model.house_store.MoreSearchDTO
import com.dalmevio.mse.entity.model.house_store.MoreSearchVO
import com.dalmevio.mse.entity.dto.house.HouseFilterDTO
import com.dalmevio.mse.entity.vo.house.ListResult
import com.example.eallnetwork.client.base.BaseRepository
import com.example.eallnetwork.client.base.BaseResponse
import com.example.eallnetwork.client.base.BaseResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 房源筛选/我的店铺房源的数据仓库（ErpRetrofitClient，DTO 作为 JSON 请求体）。
 * 请求路径（相对基地址 https://erp.homeco.example/erp/）：
 * - fetchMoreSearch：POST /erp/V1/houseStore/moreSearch
 * - getHouses：POST /erp/V1/houseStore/houseList
 * - addHouse：POST /erp/V1/myStores/addHouse
 */
class HouseStoreRepository : BaseRepository() {

    /**
     * Paths are relative to the client's base url.
     */
    internal interface HouseStoreApi {
        @POST("V1/houseStore/moreSearch")
        suspend fun moreSearch(@Body dto: MoreSearchDTO): BaseResponse<MoreSearchVO>

        @POST("V1/houseStore/houseList")
        suspend fun houseList(@Body dto: HouseFilterDTO): BaseResponse<ListResult>

        @POST("V1/myStores/addHouse")
        suspend fun addHouse(@Body dto: AddHouseDTO): BaseResponse<Any>
    }

    /**
     * The service is fetched again on every call; this class does not keep it.
     */
    private fun api() = ErpRetrofitClient.getService(HouseStoreApi::class.java)

    /** 更多筛选项（房屋/更多面板的选项、公盘状态） */
    suspend fun fetchMoreSearch(dto: MoreSearchDTO): BaseResult<MoreSearchVO> =
        safeApiCall { executeResponse(api().moreSearch(dto)) }

    /** 按筛选条件分页查询房源 */
    suspend fun getHouses(dto: HouseFilterDTO): BaseResult<ListResult> =
        safeApiCall { executeResponse(api().houseList(dto)) }

    /** 把选中的房源加入我的店铺 */
    suspend fun addHouse(dto: AddHouseDTO): BaseResult<Any> =
        safeApiCall { executeResponse(api().addHouse(dto)) }
}

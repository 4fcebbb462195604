package app.house.operation.api

import com.dalmevio.mse.entity.dto.CallPhoneDto
import com.dalmevio.mse.entity.dto.DecisionDTO
import com.dalmevio.mse.entity.dto.HouseDocumentIdDTO
import com.dalmevio.mse.entity.dto.HouseFitmentDTO
import com.dalmevio.mse.entity.dto.HouseIdDTO
import com.dalmevio.mse.entity.dto.HouseImgDTO
import com.dalmevio.mse.entity.dto.HouseShareDTO
import com.dalmevio.mse.entity.dto.RoomCodeDTO
import com.dalmevio.mse.entity.dto.house.FollowShareDTO
import com.dalmevio.mse.entity.dto.house.HouseDetailShareDTO
import com.dalmevio.mse.entity.dto.house.HouseExpertDTO
import com.dalmevio.mse.entity.dto.house.HouseFollowDTO
import com.dalmevio.mse.entity.dto.house.HouseMustDTO
import com.dalmevio.mse.entity.dto.house.HouseRequestDTO
import com.dalmevio.mse.entity.vo.HouseStoreLimitNumVO
import com.dalmevio.mse.entity.vo.house.HouseMediaVO
import com.dalmevio.mse.entity.vo.house.HousePropertyVO
import com.dalmevio.mse.entity.vo.house.HouseVO
import com.dalmevio.mse.entity.vo.house.RoomCodeDataVO
import com.example.eallnetwork.client.base.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * 房源操作接口（OldErpRetrofitClient）。每个调用以请求体发送 DTO（若有），
 * 最后一个参数是 ErpRepository.getMap() 的公共字段，作为请求头发送。
 */
interface OperationApiService {

    /** 房源详情 */
    @POST("V1/house/detail")
    suspend fun getHouseDetail(@Body dto: HouseRequestDTO, @HeaderMap map: Map<String, String>): BaseResponse<HouseVO>

    /** 总价变更成功后各项角色信息和部门信息 */
    @POST("V1/house/userAndDept")
    suspend fun getUserAndDept(@Body dto: HouseRequestDTO, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 房源信息获取 */
    @POST("V1/house/info")
    suspend fun getHouseInfo(@Body dto: HouseIdDTO, @HeaderMap map: Map<String, String>): BaseResponse<HousePropertyVO>

    /** 房源转入校验 */
    @POST("V1/house/checkNext")
    suspend fun houseCheckNext(@Body vo: HousePropertyVO, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 获取itemCode */
    @GET("V1/house/profileDictionary")
    suspend fun profileDictionary(@HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 小区建成年份 */
    @POST("V1/house/builtYear")
    suspend fun getBuiltYear(@Body code: Map<String, String>, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 房源录入保存 */
    @POST("V1/house/inputSave")
    suspend fun houseInputSave(@Body vo: HousePropertyVO, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 房源修改保存 */
    @POST("V1/house/modifySave")
    suspend fun houseModifySave(@Body vo: HousePropertyVO, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 推荐编号 */
    @POST("V1/house/roomCode")
    suspend fun getRoomCodeDTO(@Body dto: RoomCodeDTO, @HeaderMap map: Map<String, String>): BaseResponse<RoomCodeDataVO>

    /** 主推卖点列表 */
    @POST("V1/house/communityExpert")
    suspend fun getCommunityExpert(@Body dto: HouseExpertDTO, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 房源角色列表 */
    @POST("V1/house/role")
    suspend fun getHouseRole(@Body dto: HouseRequestDTO, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 房源分享（分享给客户/置业顾问、护盘、举报） */
    @POST("V1/house/share")
    suspend fun houseShare(@Body dto: HouseShareDTO, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 网客详情分享 */
    @POST("V1/house/detailShare")
    suspend fun getShareHouse(@Body dto: HouseDetailShareDTO, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 跟进分享 */
    @POST("V1/house/followShare")
    suspend fun houseFollowShare(@Body dto: FollowShareDTO, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 装修档次 */
    @GET("V1/house/taxation")
    suspend fun taxation(@HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 房源详情装修信息 */
    @POST("V1/house/fitmentInfo")
    suspend fun getFitmentInfo(@Body dto: HouseIdDTO, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 完善房源信息保存（修改） */
    @PUT("V1/house/fitmentPrefect")
    suspend fun putFitmentPrefect(@Body dto: HouseFitmentDTO, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 完善房源信息保存（新增） */
    @POST("V1/house/fitmentPrefect")
    suspend fun fitmentPrefect(@Body dto: HouseFitmentDTO, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 详情页的必传字段 */
    @POST("V1/house/must")
    suspend fun getHouseMust(@Body dto: HouseMustDTO, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 房源详情更多操作 */
    @POST("V1/house/moreOperation")
    suspend fun getMoreOperation(@Body dto: HouseRequestDTO, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 周边配套 */
    @POST("V1/house/peripheralSupporting")
    suspend fun peripheralSupporting(@Body dto: HouseRequestDTO, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** ERP双向流水对接版本 获取号码 */
    @POST("V1/house/resourcePhone")
    suspend fun getResourcePhone(@Body dto: CallPhoneDto, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 房源资料（视频图片） */
    @POST("V1/house/media")
    suspend fun getHouseMedia(@Body dto: HouseRequestDTO, @HeaderMap map: Map<String, String>): BaseResponse<HouseMediaVO>

    /** 是否有action（功能） */
    @POST("V1/house/storeAction")
    suspend fun getStoreAction(@Body dto: HouseRequestDTO, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 房源带看记录 */
    @POST("V1/house/visitList")
    suspend fun getHouseVisitList(@Body dto: HouseFollowDTO, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 房源跟进记录 */
    @POST("V1/house/followList")
    suspend fun getHouseFollowList(@Body dto: HouseFollowDTO, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 房源图片 */
    @POST("V1/house/img")
    suspend fun getHouseImg(@Body dto: HouseImgDTO, @HeaderMap map: Map<String, String>): BaseResponse<Any>

    /** 免佣免租价格 */
    @POST("V1/decision/getDecision")
    suspend fun getDecision(@Body dto: DecisionDTO, @HeaderMap map: Map<String, String>): BaseResponse<HouseStoreLimitNumVO>

    /** 删除附件 */
    @POST("V1/house/fitmentDel")
    suspend fun fitmentDel(@Body dto: HouseDocumentIdDTO, @HeaderMap map: Map<String, String>): BaseResponse<Any>
}

/*
 * Exposes the house operation endpoints of OperationApiService as suspend functions for coroutine
 * callers. Every method follows the same path: inside a safeApiCall block it gets the service from
 * OldErpRetrofitClient, calls the matching endpoint with its argument plus the map from getMap(),
 * and passes the result through executeResponse(). The class declares no fields, so its methods
 * share no state here and need no call order. Anything shared comes from ErpRepository or
 * OldErpRetrofitClient. Return types are inferred from safeApiCall, so changing that helper
 * changes every method's result type.
 */
package app.house.operation.api

import com.dalmevio.mse.api.ErpRepository
import com.dalmevio.mse.api.OldErpRetrofitClient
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
import com.dalmevio.mse.entity.vo.house.HousePropertyVO

class HouseOperationRepository : ErpRepository() {

    /**
     * Fetches house detail for the request DTO. getMap() is called inside the lambda, so it is
     * evaluated on each request rather than once for the repository.
     */
    suspend fun getHouseDetail(dto: HouseRequestDTO) =
        safeApiCall {
            // The service is requested from OldErpRetrofitClient on every call, because no
            // instance is kept in a field of this class.
            OldErpRetrofitClient.getService(OperationApiService::class.java).getHouseDetail(dto, getMap())
                .executeResponse()
        }

    /**
     * 获取总价变更成功后 各项角色信息和部门信息
     */
    suspend fun getUserAndDept(dto: HouseRequestDTO) =
        safeApiCall {
            // Takes the same HouseRequestDTO as getHouseDetail, so a caller can reuse one request
            // object for both calls.
            OldErpRetrofitClient.getService(OperationApiService::class.java).getUserAndDept(dto, getMap())
                .executeResponse()
        }

    /**
     * 房源信息获取
     */
    suspend fun getHouseInfo(houseId: HouseIdDTO) =
        safeApiCall {
            // Takes a HouseIdDTO rather than the fuller HouseRequestDTO used by the detail calls.
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .getHouseInfo(houseId, getMap()).executeResponse()
        }

    /**
     * 房源转入校验
     */
    suspend fun houseCheckNext(vo: HousePropertyVO) =
        safeApiCall {
            // Sends the same HousePropertyVO type that houseInputSave and houseModifySave send, so
            // one filled object can be checked before it is saved.
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .houseCheckNext(vo, getMap()).executeResponse()
        }

    /**
     * 获取itemCode
     */
    suspend fun profileDictionary() =
        safeApiCall {
            // Sends no request body, only the map from getMap().
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .profileDictionary(getMap()).executeResponse()
        }

    /**
     * 获取小区建成年份
     */
    suspend fun getBuiltYear(code: Map<String, String>) =
        safeApiCall {
            // The caller builds the key map itself, and it is passed on unchanged instead of being
            // wrapped in a DTO.
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .getBuiltYear(code, getMap()).executeResponse()
        }

    /**
     * Sends the HousePropertyVO to the houseInputSave endpoint. houseModifySave takes the same
     * type but calls a separate endpoint, so the caller chooses the operation by choosing the
     * method.
     */
    suspend fun houseInputSave(vo: HousePropertyVO) =
        safeApiCall {
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .houseInputSave(vo, getMap()).executeResponse()
        }

    /**
     * Shares its argument type with houseInputSave and houseCheckNext, so a field added to
     * HousePropertyVO affects all three requests.
     */
    suspend fun houseModifySave(vo: HousePropertyVO) =
        safeApiCall {
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .houseModifySave(vo, getMap()).executeResponse()
        }

    /**
     * 获取推荐编号
     */
    suspend fun getRoomCodeDTO(dto: RoomCodeDTO) =
        safeApiCall {
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .getRoomCodeDTO(dto, getMap()).executeResponse()
        }

    /**
     * 获取主推卖点的列表
     */
    suspend fun getCommunityExpert(dto: HouseExpertDTO) =
        safeApiCall {
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .getCommunityExpert(dto, getMap()).executeResponse()
        }

    /**
     * 获取房源角色列表
     */
    suspend fun getHouseRole(dto: HouseRequestDTO) =
        safeApiCall {
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .getHouseRole(dto, getMap()).executeResponse()
        }

    /**
     * 房源分享接口
     * 该功能包含分享房源给客户、置业顾问
     * 房源护盘
     * 房源举报
     */
    suspend fun houseShare(dto: HouseShareDTO) =
        safeApiCall {
            // houseFollowShare below carries the same doc text but takes FollowShareDTO and calls
            // its own endpoint, so the two cannot be swapped.
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .houseShare(dto, getMap()).executeResponse()
        }

    /**
     * 网客详情分享接口
     */
    suspend fun getShareHouse(dto: HouseDetailShareDTO) =
        safeApiCall {
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .getShareHouse(dto, getMap()).executeResponse()
        }

    /**
     * 房源分享接口
     * 该功能包含分享房源给客户、置业顾问
     * 房源护盘
     * 房源举报
     */
    suspend fun houseFollowShare(dto: FollowShareDTO) =
        safeApiCall {
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .houseFollowShare(dto, getMap()).executeResponse()
        }

    /**
     * 查询装修档次
     */
    suspend fun taxation() = safeApiCall {
        // Like profileDictionary, this call sends no DTO, only the map from getMap().
        OldErpRetrofitClient.getService(OperationApiService::class.java)
            .taxation(getMap()).executeResponse()
    }

    /**
     * 房源详情装修信息
     */
    suspend fun getFitmentInfo(dto: HouseIdDTO) = safeApiCall {
        // Uses the same HouseIdDTO as getHouseInfo.
        OldErpRetrofitClient.getService(OperationApiService::class.java)
            .getFitmentInfo(dto, getMap()).executeResponse()
    }

    /**
     * 完善房源信息保存
     */
    suspend fun putFitmentPrefect(dto: HouseFitmentDTO) = safeApiCall {
        // putFitmentPrefect and fitmentPrefect take the same HouseFitmentDTO but call different
        // endpoints on OperationApiService. Check which one the server expects before changing a
        // caller.
        OldErpRetrofitClient.getService(OperationApiService::class.java)
            .putFitmentPrefect(dto, getMap()).executeResponse()
    }

    /**
     * 完善房源信息保存
     */
    suspend fun fitmentPrefect(dto: HouseFitmentDTO) = safeApiCall {
        OldErpRetrofitClient.getService(OperationApiService::class.java)
            .fitmentPrefect(dto, getMap()).executeResponse()
    }

    /**
     * 详情页的必传字段
     */
    suspend fun getHouseMust(dto: HouseMustDTO) = safeApiCall {
        OldErpRetrofitClient.getService(OperationApiService::class.java)
            .getHouseMust(dto, getMap()).executeResponse()
    }

    /**
     * 获取房源详情更多操作
     */
    suspend fun getMoreOperation(dto: HouseRequestDTO) = safeApiCall {
        // Posts the same HouseRequestDTO as the detail, role and media calls.
        OldErpRetrofitClient.getService(OperationApiService::class.java)
            .getMoreOperation(dto, getMap()).executeResponse()
    }

    /**
     * 周边配套
     */
    suspend fun peripheralSupporting(dto: HouseRequestDTO) = safeApiCall {
        OldErpRetrofitClient.getService(OperationApiService::class.java)
            .peripheralSupporting(dto, getMap()).executeResponse()
    }

    /**
     * ERP双向流水对接版本 获取号码
     */
    suspend fun getResourcePhone(dto: CallPhoneDto) =
        safeApiCall {
            // Takes CallPhoneDto, which no other method here uses.
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .getResourcePhone(dto, getMap()).executeResponse()
        }

    /**
     * 房源资料
     */
    suspend fun getHouseMedia(dto: HouseRequestDTO) =
        safeApiCall {
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .getHouseMedia(dto, getMap()).executeResponse()
        }

    /**
     * 判断是否有action（功能）
     */
    suspend fun getStoreAction(dto: HouseRequestDTO) =
        safeApiCall {
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .getStoreAction(dto, getMap()).executeResponse()
        }

    /**
     * 房源带看记录
     */
    suspend fun getHouseVisitList(dto: HouseFollowDTO) =
        safeApiCall {
            // getHouseVisitList and getHouseFollowList both take HouseFollowDTO, and only the
            // endpoint differs, so the same paging or filter object can drive either list.
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .getHouseVisitList(dto, getMap()).executeResponse()
        }

    /**
     * 房源跟进记录
     */
    suspend fun getHouseFollowList(dto: HouseFollowDTO) =
        safeApiCall {
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .getHouseFollowList(dto, getMap()).executeResponse()
        }

    /**
     * Fetches house images for the HouseImgDTO, following the same safeApiCall and executeResponse
     * path as every other method.
     */
    suspend fun getHouseImg(dto: HouseImgDTO) =
        safeApiCall {
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .getHouseImg(dto, getMap()).executeResponse()
        }

    /**
     * 获取免佣免租价格
     * */
    suspend fun getDecision(decisionDTO: DecisionDTO) =
        safeApiCall {
            // The argument is named decisionDTO rather than dto, but it is passed straight through
            // like every other request.
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .getDecision(decisionDTO, getMap()).executeResponse()
        }

    /**
     * 删除附件
     * */
    suspend fun fitmentDel(dto: HouseDocumentIdDTO) =
        safeApiCall {
            // Takes a HouseDocumentIdDTO, so the caller must send the document's identifier rather
            // than the house's.
            OldErpRetrofitClient.getService(OperationApiService::class.java)
                .fitmentDel(dto, getMap()).executeResponse()
        }
}

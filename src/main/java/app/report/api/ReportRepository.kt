/*
 * Turns the suspend endpoints of ReportApi into BaseResult values. Each method gets a ReportApi
 * service from ErpRetrofitClient, makes one call inside a lambda, passes the response to
 * executeResponse and hands that lambda to safeApiCall. The methods share no state and need no
 * call order.
 */
package app.report.api

import com.dalmevio.mse.api.ErpRetrofitClient
import com.dalmevio.mse.entity.dto.report_prepared.ProjectParamDTO
import com.dalmevio.mse.entity.vo.report_prepared.ReportDeptInfoVO
import com.dalmevio.mse.entity.vo.report_prepared.ReportDicVO
import com.example.eallnetwork.client.base.BaseRepository
import com.example.eallnetwork.client.base.BaseResult
import java.util.ArrayList

/**
 * 项目报备相关数据仓库，通过 safeApiCall 与 executeResponse 处理请求结果。
 */
class ReportRepository : BaseRepository() {

    /**
     * 分页查询报备项目列表。
     */
    suspend fun getProjectByPage(
        token: String,
        dto: ProjectParamDTO
    ): BaseResult<ArrayList<ReportDicVO>> {
        // This calls getProjectByPageAlt rather than getProjectByPage, so it reaches the same host
        // as the customer-age, visit-channel, need and dept calls below. The trailing 1/20 of that
        // endpoint path is fixed, so paging cannot change through dto.
        return safeApiCall({ executeResponse(ErpRetrofitClient.getService(ReportApi::class.java).getProjectByPageAlt(token, dto)) })
    }

    /**
     * 获取所有可用项目字典。
     */
    suspend fun getAllEnableProject(token: String): BaseResult<ArrayList<ReportDicVO>> {
        // Also uses the Alt variant, which shares the host of the other repository calls.
        return safeApiCall({ executeResponse(ErpRetrofitClient.getService(ReportApi::class.java).getAllEnableProjectAlt(token)) })
    }

    /**
     * 查询客源年龄段字典。
     */
    suspend fun getCustomerAge(token: String): BaseResult<ArrayList<ReportDicVO>> {
        return safeApiCall({ executeResponse(ErpRetrofitClient.getService(ReportApi::class.java).getCustomerAge(token)) })
    }

    /**
     * 查询到访渠道字典。
     */
    suspend fun getVisitChannel(token: String): BaseResult<ArrayList<ReportDicVO>> {
        return safeApiCall({ executeResponse(ErpRetrofitClient.getService(ReportApi::class.java).getVisitChannel(token)) })
    }

    /**
     * 查询项目需求字典。
     */
    suspend fun getProjectNeed(token: String): BaseResult<ArrayList<ReportDicVO>> {
        return safeApiCall({ executeResponse(ErpRetrofitClient.getService(ReportApi::class.java).getProjectNeed(token)) })
    }

    /**
     * 根据 agentId 查询所在部门信息。
     */
    suspend fun getDeptInfo(
        token: String,
        agentId: String?
    ): BaseResult<ReportDeptInfoVO> {
        // agentId is nullable but fills the {agentId} path segment. Retrofit rejects a null path
        // value, so a null agentId fails before any request is sent.
        return safeApiCall({ executeResponse(ErpRetrofitClient.getService(ReportApi::class.java).getDeptInfo(token, agentId)) })
    }
}

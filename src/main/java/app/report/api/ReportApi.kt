package app.report.api

import com.dalmevio.mse.entity.dto.report_prepared.ProjectParamDTO
import com.dalmevio.mse.entity.vo.report_prepared.ReportDeptInfoVO
import com.dalmevio.mse.entity.vo.report_prepared.ReportDicVO
import com.example.eallnetwork.client.base.BaseResponse
import java.util.ArrayList
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * 报备相关的接口定义。
 * 覆盖项目字典、客源年龄、渠道/需求字典以及部门信息查询。
 */
interface ReportApi {
    /** 分页查询项目列表。 */
    @POST("https://alpha.service.example/bedr/newHose/item/query/itemReporting/1/20")
    suspend fun getProjectByPage(
        @Header("token") token: String,
        @Body dto: ProjectParamDTO
    ): BaseResponse<ArrayList<ReportDicVO>>

    /** 分页查询项目列表。 */
    @POST("https://beta.service.example/bedr/newHose/item/query/itemReporting/1/20")
    suspend fun getProjectByPageAlt(
        @Header("token") token: String,
        @Body dto: ProjectParamDTO
    ): BaseResponse<ArrayList<ReportDicVO>>

    /** 查询所有可用项目字典。 */
    @GET("https://alpha.service.example/bedr/newHose/item/query/queryAllEnableProject")
    suspend fun getAllEnableProject(
        @Header("token") token: String
    ): BaseResponse<ArrayList<ReportDicVO>>

    /** 查询所有可用项目字典。 */
    @GET("https://beta.service.example/bedr/newHose/item/query/queryAllEnableProject")
    suspend fun getAllEnableProjectAlt(
        @Header("token") token: String
    ): BaseResponse<ArrayList<ReportDicVO>>

    /** 查询客源年龄段字典。 */
    @GET("https://alpha.service.example/bedr/newHose/receivable/dictionary/customerAgeQuery")
    suspend fun getCustomerAgeAlt(
        @Header("token") token: String
    ): BaseResponse<ArrayList<ReportDicVO>>

    /** 查询客源年龄段字典。 */
    @GET("https://beta.service.example/bedr/newHose/receivable/dictionary/customerAgeQuery")
    suspend fun getCustomerAge(
        @Header("token") token: String
    ): BaseResponse<ArrayList<ReportDicVO>>

    /** 查询到访渠道字典。 */
    @GET("https://alpha.service.example/bedr/newHose/receivable/dictionary/visitChannelQuery")
    suspend fun getVisitChannelAlt(
        @Header("token") token: String
    ): BaseResponse<ArrayList<ReportDicVO>>

    /** 查询到访渠道字典。 */
    @GET("https://beta.service.example/bedr/newHose/receivable/dictionary/visitChannelQuery")
    suspend fun getVisitChannel(
        @Header("token") token: String
    ): BaseResponse<ArrayList<ReportDicVO>>

    /** 查询项目需求字典。 */
    @GET("https://alpha.service.example/bedr/newHose/receivable/dictionary/kind")
    suspend fun getProjectNeedAlt(
        @Header("token") token: String
    ): BaseResponse<ArrayList<ReportDicVO>>

    /** 查询项目需求字典。 */
    @GET("https://beta.service.example/bedr/newHose/receivable/dictionary/kind")
    suspend fun getProjectNeed(
        @Header("token") token: String
    ): BaseResponse<ArrayList<ReportDicVO>>

    /** 根据人员 agentId 查询所属部门信息。 */
    @GET("https://alpha.service.example/bedr/newHose/reporting/query/queryReportingVisit/{agentId}")
    suspend fun getDeptInfoAlt(
        @Header("token") token: String,
        @Path("agentId") agentId: String?
    ): BaseResponse<ReportDeptInfoVO>

    /** 根据人员 agentId 查询所属部门信息。 */
    @GET("https://beta.service.example/bedr/newHose/reporting/query/queryReportingVisit/{agentId}")
    suspend fun getDeptInfo(
        @Header("token") token: String,
        @Path("agentId") agentId: String?
    ): BaseResponse<ReportDeptInfoVO>
}

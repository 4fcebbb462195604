/*
 * Defines the Retrofit service the app uses to reach the task-management backend: listing tasks,
 * claiming, completing and redeeming them, and recording reviews, punishment vouchers, call
 * records, tags, rules and dictionary data. Every method sends the caller's token in a "token"
 * header and decodes the reply into a BaseResponse envelope. Each annotation holds an absolute
 * URL, so Retrofit ignores the builder's base URL and the host is fixed per method. Most paths
 * appear twice, once on the gateway host and once on the dgateway host, and the caller picks the
 * host by picking the method. The paged listings share a trailing {page}/{size} path shape and a
 * TaskResultVO wrapper around a list of TaskDetailVO.
 */
package app.task.api

import com.dalmevio.mse.entity.base.TaskResultVO
import com.dalmevio.mse.entity.dto.task.AddTaskRuleDTO
import com.dalmevio.mse.entity.dto.task.ButtonPermissionsDTO
import com.dalmevio.mse.entity.dto.task.CallRecordDTO
import com.dalmevio.mse.entity.dto.task.ModifyPunishVoucherDTO
import com.dalmevio.mse.entity.dto.task.ModifyReviewDTO
import com.dalmevio.mse.entity.dto.task.TaskTagDTO
import com.dalmevio.mse.entity.dto.task.UploadPunishVoucherDTO
import com.dalmevio.mse.entity.dto.task.UploadReviewDTO
import com.dalmevio.mse.entity.vo.task.ButtonPermissionsVO
import com.dalmevio.mse.entity.vo.task.CallRecordVO
import com.dalmevio.mse.entity.vo.task.PunishVoucherVO
import com.dalmevio.mse.entity.vo.task.ReviewLearningVO
import com.dalmevio.mse.entity.vo.task.SummaryReviewVO
import com.dalmevio.mse.entity.vo.task.TaskDetailVO
import com.dalmevio.mse.entity.vo.task.TaskDictVO
import com.dalmevio.mse.entity.vo.task.TaskSummaryDataVO
import com.dalmevio.mse.entity.vo.task.TaskTagVO
import com.example.eallnetwork.client.base.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Has no state or bodies; Retrofit.create builds the implementation. For these suspend functions
 * Retrofit returns the decoded body only on a 2xx status and throws an HttpException on any other
 * status, so an HTTP error reaches the caller as an exception rather than as a BaseResponse. Calls
 * are independent, so nothing here enforces an order between, say, claiming and completing a task.
 */
interface TaskApi {
    /**
     * 获取复盘学习
     */
    @GET("https://dgateway.taskhub.example/task-management/taskSystem/peopleTask/reviewLearning/{taskId}")
    suspend fun getReviewLearning(
        @Header("token") token: String,
        @Path("taskId") taskId: Int
    ): BaseResponse<ReviewLearningVO>

    /**
     * 获取默认规则
     */
    @GET("https://gateway.taskhub.example/task-management/taskSystem/peopleTask/addTaskRules/defaultValue")
    suspend fun getDefaultTaskRule(
        @Header("token") token: String
    ): BaseResponse<AddTaskRuleDTO>

    /**
     * 创建处罚凭证
     */
    @POST("https://dgateway.taskhub.example/task-management/taskSystem/peopleTask/punishVoucher")
    suspend fun createPunishVoucher(
        @Header("token") token: String,
        @Body body: UploadPunishVoucherDTO,
    ): BaseResponse<Any>

    /**
     * 获取处罚凭证
     */
    @GET("https://dgateway.taskhub.example/task-management/taskSystem/peopleTask/punishVoucherDetails/{taskId}")
    suspend fun getPunishVoucherDetails(
        @Header("token") token: String,
        @Path("taskId") taskId: Int
    ): BaseResponse<ArrayList<PunishVoucherVO>>

    /**
     * 修改处罚凭证
     */
    @PUT("https://dgateway.taskhub.example/task-management/taskSystem/peopleTask/punishVoucher")
    suspend fun updatePunishVoucher(
        @Header("token") token: String,
        @Body body: ModifyPunishVoucherDTO
    ): BaseResponse<Any>

    /**
     * 根据组获取字典数据
     */
    @GET("https://dgateway.taskhub.example/task-management/taskSystem/pub/dict/{group}")
    suspend fun getDictByGroup(
        @Header("token") token: String,
        @Path("group") group: String
    ): BaseResponse<ArrayList<TaskDictVO>>

    /**
     * 总结复盘详情
     */
    @GET("https://gateway.taskhub.example/task-management/taskSystem/peopleTask/summaryReviewDetails/{taskId}")
    suspend fun getSummaryReviewDetails(
        @Header("token") token: String,
        @Path("taskId") taskId: Int
    ): BaseResponse<ArrayList<SummaryReviewVO>>

    /**
     * 可接任务
     */
    @GET("https://dgateway.taskhub.example/task-management/taskSystem/staging/taskList/canTakeOn/{page}/{size}")
    suspend fun getCanTakeOnTasks(
        @Header("token") token: String,
        @Path("page") page: Int,
        @Path("size") size: Int
    ): BaseResponse<TaskResultVO<ArrayList<TaskDetailVO>>>

    /**
     * 获取按钮权限
     */
    @POST("https://gateway.taskhub.example/task-management/taskSystem/pub/buttonPermissions")
    suspend fun createButtonPermissions(
        @Header("token") token: String,
        @Body body: ButtonPermissionsDTO
    ): BaseResponse<ArrayList<ButtonPermissionsVO>>

    /**
     * 完成任务
     */
    @GET("https://dgateway.taskhub.example/task-management/taskSystem/peopleTask/complete/{taskId}")
    suspend fun completeTask(
        @Header("token") token: String,
        @Path("taskId") taskId: Int
    ): BaseResponse<Any>

    /**
     * Reads the same defaultValue path as getDefaultTaskRule, but on the dgateway host. It decodes
     * into AddTaskRuleDTO, the same type createTaskRule and createTaskRuleAlt send, so a fetched
     * default can be edited and posted back without converting it.
     */
    @GET("https://dgateway.taskhub.example/task-management/taskSystem/peopleTask/addTaskRules/defaultValue")
    suspend fun getDefaultTaskRuleSecond(
        @Header("token") token: String
    ): BaseResponse<AddTaskRuleDTO>

    /**
     * 修改总结复盘
     */
    @PUT("https://dgateway.taskhub.example/task-management/taskSystem/peopleTask/summaryReview")
    suspend fun updateSummaryReview(
        @Header("token") token: String,
        @Body body: ModifyReviewDTO,
    ): BaseResponse<Any>

    /**
     * 任务与奖励汇总数据
     */
    @GET("https://dgateway.taskhub.example/task-management/taskSystem/staging/tasksAndRewardsSummaryData")
    suspend fun getTasksAndRewardsSummary(
        @Header("token") token: String
    ): BaseResponse<TaskSummaryDataVO>

    /**
     * 获取复盘学习
     */
    @GET("https://gateway.taskhub.example/task-management/taskSystem/peopleTask/reviewLearning/{taskId}")
    suspend fun getReviewLearningAlt(
        @Header("token") token: String,
        @Path("taskId") taskId: Int
    ): BaseResponse<ReviewLearningVO>

    /**
     * 待兑奖
     */
    @GET("https://dgateway.taskhub.example/task-management/taskSystem/staging/taskList/toBeRedeemed/{page}/{size}")
    suspend fun getToBeRedeemedTasks(
        @Header("token") token: String,
        @Path("page") page: Int,
        @Path("size") size: Int
    ): BaseResponse<TaskResultVO<ArrayList<TaskDetailVO>>>

    /**
     * 领取任务
     */
    @GET("https://gateway.taskhub.example/task-management/taskSystem/peopleTask/claimTask/{taskId}")
    suspend fun claimTask(
        @Header("token") token: String,
        @Path("taskId") taskId: Int
    ): BaseResponse<Any>

    /**
     * 获取任务规则页面资源id
     */
    @GET("https://gateway.taskhub.example/task-management/taskSystem/pub/taskRulesPageResourcesId")
    suspend fun getTaskRulesPageResourcesId(
        @Header("token") token: String
    ): BaseResponse<String>

    /**
     * 任务兑奖
     */
    @GET("https://gateway.taskhub.example/task-management/taskSystem/peopleTask/redemptionRewards/{taskId}")
    suspend fun getRedemptionRewards(
        @Header("token") token: String,
        @Path("taskId") taskId: Int
    ): BaseResponse<Any>

    /**
     * The dgateway counterpart of getTaskRulesPageResourcesId. The envelope's data is a plain
     * String here, so any parsing of the id is left to the caller.
     */
    @GET("https://dgateway.taskhub.example/task-management/taskSystem/pub/taskRulesPageResourcesId")
    suspend fun getTaskRulesPageResourcesIdAlt(
        @Header("token") token: String
    ): BaseResponse<String>

    /**
     * The gateway counterpart of getToBeRedeemedTasks. Page and size are written straight into the
     * path, so page 2 with size 20 requests .../toBeRedeemed/2/20. Whether pages start at 0 or 1
     * is decided by the server.
     */
    @GET("https://gateway.taskhub.example/task-management/taskSystem/staging/taskList/toBeRedeemed/{page}/{size}")
    suspend fun getToBeRedeemedTasksAlt(
        @Header("token") token: String,
        @Path("page") page: Int,
        @Path("size") size: Int
    ): BaseResponse<TaskResultVO<ArrayList<TaskDetailVO>>>

    /**
     * 修改总结复盘
     */
    @PUT("https://gateway.taskhub.example/task-management/taskSystem/peopleTask/summaryReview")
    suspend fun updateSummaryReviewAlt(
        @Header("token") token: String,
        @Body body: ModifyReviewDTO,
    ): BaseResponse<Any>

    /**
     * The gateway counterpart of getCanTakeOnTasks. It has the same path shape and TaskResultVO
     * response, so one paging routine can serve either host.
     */
    @GET("https://gateway.taskhub.example/task-management/taskSystem/staging/taskList/canTakeOn/{page}/{size}")
    suspend fun getCanTakeOnTasksAlt(
        @Header("token") token: String,
        @Path("page") page: Int,
        @Path("size") size: Int
    ): BaseResponse<TaskResultVO<ArrayList<TaskDetailVO>>>

    /**
     * The gateway counterpart of createPunishVoucher. The body is serialized by whichever
     * converter the Retrofit instance was built with. The reply's data is typed Any, so callers
     * can only rely on the envelope, not on the payload's shape.
     */
    @POST("https://gateway.taskhub.example/task-management/taskSystem/peopleTask/punishVoucher")
    suspend fun createPunishVoucherAlt(
        @Header("token") token: String,
        @Body body: UploadPunishVoucherDTO,
    ): BaseResponse<Any>

    /**
     * 任务进行中
     */
    @GET("https://gateway.taskhub.example/task-management/taskSystem/staging/taskList/ongoing/{page}/{size}")
    suspend fun getOngoingTasks(
        @Header("token") token: String,
        @Path("page") page: Int,
        @Path("size") size: Int
    ): BaseResponse<TaskResultVO<ArrayList<TaskDetailVO>>>

    /**
     * 完成任务
     */
    @GET("https://gateway.taskhub.example/task-management/taskSystem/peopleTask/complete/{taskId}")
    suspend fun completeTaskAlt(
        @Header("token") token: String,
        @Path("taskId") taskId: Int
    ): BaseResponse<Any>

    /**
     * 通话记录
     */
    @POST("https://dgateway.taskhub.example/task-management/taskSystem/peopleTask/callRecords")
    suspend fun createCallRecord(
        @Header("token") token: String,
        @Body body: CallRecordDTO
    ): BaseResponse<ArrayList<CallRecordVO>>

    /**
     * The dgateway counterpart of getRedemptionRewards. taskId is an Int that Retrofit turns into
     * a path segment with toString, so a taskId of 57 requests .../redemptionRewards/57.
     */
    @GET("https://dgateway.taskhub.example/task-management/taskSystem/peopleTask/redemptionRewards/{taskId}")
    suspend fun getRedemptionRewardsAlt(
        @Header("token") token: String,
        @Path("taskId") taskId: Int
    ): BaseResponse<Any>

    /**
     * The gateway counterpart of createCallRecord. Unlike the other POST methods, it returns a
     * list of CallRecordVO, so the caller reads records back from the same call that sends the
     * CallRecordDTO.
     */
    @POST("https://gateway.taskhub.example/task-management/taskSystem/peopleTask/callRecords")
    suspend fun createCallRecordAlt(
        @Header("token") token: String,
        @Body body: CallRecordDTO
    ): BaseResponse<ArrayList<CallRecordVO>>

    /**
     * The gateway counterpart of getDictByGroup. group is a String path value and encoded defaults
     * to false, so Retrofit percent-encodes it. A "/" inside group therefore stays within one
     * segment instead of adding a path level.
     */
    @GET("https://gateway.taskhub.example/task-management/taskSystem/pub/dict/{group}")
    suspend fun getDictByGroupAlt(
        @Header("token") token: String,
        @Path("group") group: String
    ): BaseResponse<ArrayList<TaskDictVO>>

    /**
     * The gateway counterpart of getPunishVoucherDetails. It returns every PunishVoucherVO for the
     * task as an ArrayList, which may be empty.
     */
    @GET("https://gateway.taskhub.example/task-management/taskSystem/peopleTask/punishVoucherDetails/{taskId}")
    suspend fun getPunishVoucherDetailsAlt(
        @Header("token") token: String,
        @Path("taskId") taskId: Int
    ): BaseResponse<ArrayList<PunishVoucherVO>>

    /**
     * 添加任务规则
     */
    @POST("https://gateway.taskhub.example/task-management/taskSystem/Rules/addition")
    suspend fun createTaskRule(
        @Header("token") token: String,
        @Body body: AddTaskRuleDTO
    ): BaseResponse<Any>

    /**
     * 复盘分享
     */
    @GET("https://gateway.taskhub.example/task-management/taskSystem/staging/taskList/reviewSharing/{page}/{size}")
    suspend fun getReviewSharingTasks(
        @Header("token") token: String,
        @Path("page") page: Int,
        @Path("size") size: Int
    ): BaseResponse<TaskResultVO<ArrayList<TaskDetailVO>>>

    /**
     * 获取任务标签
     */
    @GET("https://gateway.taskhub.example/task-management/taskSystem/taskTag/search")
    suspend fun searchTaskTags(
        @Header("token") token: String
    ): BaseResponse<ArrayList<TaskTagVO>>

    /**
     * 创建任务标签
     */
    @POST("https://gateway.taskhub.example/task-management/taskSystem/taskTag/addition")
    suspend fun createTaskTag(
        @Header("token") token: String,
        @Body body: TaskTagDTO
    ): BaseResponse<Any>

    /**
     * The gateway counterpart of updatePunishVoucher. It uses the same path as
     * createPunishVoucherAlt, and only the PUT verb together with the ModifyPunishVoucherDTO body
     * sets it apart from the POST that creates a voucher.
     */
    @PUT("https://gateway.taskhub.example/task-management/taskSystem/peopleTask/punishVoucher")
    suspend fun updatePunishVoucherAlt(
        @Header("token") token: String,
        @Body body: ModifyPunishVoucherDTO
    ): BaseResponse<Any>

    /**
     * The dgateway counterpart of getReviewSharingTasks, with the same page and size path segments
     * and the same TaskResultVO response.
     */
    @GET("https://dgateway.taskhub.example/task-management/taskSystem/staging/taskList/reviewSharing/{page}/{size}")
    suspend fun getReviewSharingTasksAlt(
        @Header("token") token: String,
        @Path("page") page: Int,
        @Path("size") size: Int
    ): BaseResponse<TaskResultVO<ArrayList<TaskDetailVO>>>

    /**
     * 任务规则说明
     */
    @GET("https://gateway.taskhub.example/task-management/taskSystem/staging/ruleDescription/{taskId}")
    suspend fun getRuleDescription(
        @Header("token") token: String,
        @Path("taskId") taskId: Int
    ): BaseResponse<String>

    /**
     * The dgateway counterpart of createButtonPermissions. Although the method is a POST, it is
     * used as a query: the ButtonPermissionsDTO body selects what to ask for, and a list of
     * ButtonPermissionsVO comes back.
     */
    @POST("https://dgateway.taskhub.example/task-management/taskSystem/pub/buttonPermissions")
    suspend fun createButtonPermissionsAlt(
        @Header("token") token: String,
        @Body body: ButtonPermissionsDTO
    ): BaseResponse<ArrayList<ButtonPermissionsVO>>

    /**
     * The dgateway counterpart of claimTask. The claim is issued as a GET that carries only taskId
     * in the path and the token header, with no request body.
     */
    @GET("https://dgateway.taskhub.example/task-management/taskSystem/peopleTask/claimTask/{taskId}")
    suspend fun claimTaskAlt(
        @Header("token") token: String,
        @Path("taskId") taskId: Int
    ): BaseResponse<Any>

    /**
     * The dgateway counterpart of createTaskRule. The path uses "Rules" with a capital R, unlike
     * the other segments, and URL paths are case-sensitive, so keep that casing when editing the
     * route.
     */
    @POST("https://dgateway.taskhub.example/task-management/taskSystem/Rules/addition")
    suspend fun createTaskRuleAlt(
        @Header("token") token: String,
        @Body body: AddTaskRuleDTO
    ): BaseResponse<Any>

    /**
     * 创建总结复盘
     */
    @POST("https://dgateway.taskhub.example/task-management/taskSystem/peopleTask/summaryReview")
    suspend fun createSummaryReview(
        @Header("token") token: String,
        @Body body: UploadReviewDTO,
    ): BaseResponse<Any>

    /**
     * The dgateway counterpart of searchTaskTags. It sends no query or body, so the tag list
     * returned depends only on the token and on the server.
     */
    @GET("https://dgateway.taskhub.example/task-management/taskSystem/taskTag/search")
    suspend fun searchTaskTagsAlt(
        @Header("token") token: String
    ): BaseResponse<ArrayList<TaskTagVO>>

    /**
     * The dgateway counterpart of getSummaryReviewDetails. It returns a list of SummaryReviewVO
     * for the task rather than a single review.
     */
    @GET("https://dgateway.taskhub.example/task-management/taskSystem/peopleTask/summaryReviewDetails/{taskId}")
    suspend fun getSummaryReviewDetailsAlt(
        @Header("token") token: String,
        @Path("taskId") taskId: Int
    ): BaseResponse<ArrayList<SummaryReviewVO>>

    /**
     * 待复盘
     */
    @GET("https://dgateway.taskhub.example/task-management/taskSystem/staging/taskList/toBeReview/{page}/{size}")
    suspend fun getToBeReviewTasks(
        @Header("token") token: String,
        @Path("page") page: Int,
        @Path("size") size: Int
    ): BaseResponse<TaskResultVO<ArrayList<TaskDetailVO>>>

    /**
     * The dgateway counterpart of getRuleDescription. The rule text for the task arrives as the
     * envelope's String data.
     */
    @GET("https://dgateway.taskhub.example/task-management/taskSystem/staging/ruleDescription/{taskId}")
    suspend fun getRuleDescriptionAlt(
        @Header("token") token: String,
        @Path("taskId") taskId: Int
    ): BaseResponse<String>

    /**
     * The gateway counterpart of createSummaryReview. It uses the same path as
     * updateSummaryReviewAlt, where the POST verb with UploadReviewDTO creates a review and the
     * PUT verb with ModifyReviewDTO changes one.
     */
    @POST("https://gateway.taskhub.example/task-management/taskSystem/peopleTask/summaryReview")
    suspend fun createSummaryReviewAlt(
        @Header("token") token: String,
        @Body body: UploadReviewDTO,
    ): BaseResponse<Any>

    /**
     * The gateway counterpart of getToBeReviewTasks. The path keeps the segment spelling
     * "toBeReview" exactly as the route expects it.
     */
    @GET("https://gateway.taskhub.example/task-management/taskSystem/staging/taskList/toBeReview/{page}/{size}")
    suspend fun getToBeReviewTasksAlt(
        @Header("token") token: String,
        @Path("page") page: Int,
        @Path("size") size: Int
    ): BaseResponse<TaskResultVO<ArrayList<TaskDetailVO>>>

    /**
     * The dgateway counterpart of getOngoingTasks, with the same paging path and the same
     * TaskResultVO response.
     */
    @GET("https://dgateway.taskhub.example/task-management/taskSystem/staging/taskList/ongoing/{page}/{size}")
    suspend fun getOngoingTasksAlt(
        @Header("token") token: String,
        @Path("page") page: Int,
        @Path("size") size: Int
    ): BaseResponse<TaskResultVO<ArrayList<TaskDetailVO>>>

    /**
     * The dgateway counterpart of createTaskTag. It posts a TaskTagDTO and returns an untyped Any
     * payload.
     */
    @POST("https://dgateway.taskhub.example/task-management/taskSystem/taskTag/addition")
    suspend fun createTaskTagAlt(
        @Header("token") token: String,
        @Body body: TaskTagDTO
    ): BaseResponse<Any>

    /**
     * The gateway counterpart of getTasksAndRewardsSummary. It takes only the token, so the
     * summary returned is whatever the server derives for that token.
     */
    @GET("https://gateway.taskhub.example/task-management/taskSystem/staging/tasksAndRewardsSummaryData")
    suspend fun getTasksAndRewardsSummaryAlt(
        @Header("token") token: String
    ): BaseResponse<TaskSummaryDataVO>
}

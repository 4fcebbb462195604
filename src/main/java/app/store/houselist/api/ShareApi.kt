/*
 * Declares the Retrofit service for store list actions, sharing, phone profile lookup and
 * marketing material. Every method is a suspend function, so it must be called from a coroutine
 * and returns the parsed BaseResponse. Paths with a leading slash resolve from the root of the
 * base URL's host, paths without one are appended to the base URL's path, and full URLs ignore the
 * base URL. Each method with the Db suffix mirrors one without it, with the same path and
 * parameters, but targets the second asset host. The paged material calls take a token header and
 * put page and size strings into the path, so page "2" and size "20" end in .../2/20.
 */
package app.store.houselist.api

import com.dalmevio.mse.entity.base.BaseRequest
import com.dalmevio.mse.entity.dto.DecisionDTO
import com.dalmevio.mse.entity.dto.HouseStoreSetTopDTO
import com.dalmevio.mse.entity.dto.ShareDto
import com.dalmevio.mse.entity.dto.share.ArticlePageDTO
import com.dalmevio.mse.entity.dto.share.PosterTemplatePageDTO
import com.dalmevio.mse.entity.dto.share.PropagandaPageDTO
import com.dalmevio.mse.entity.dto.share.ShareBehaviorDTO
import com.dalmevio.mse.entity.dto.share.SharePropagandaDTO
import com.dalmevio.mse.entity.vo.HouseStoreLimitNumVO
import com.dalmevio.mse.entity.vo.PropagandaPageVO
import com.dalmevio.mse.entity.vo.house.MobileProfileVO
import com.dalmevio.mse.entity.vo.share.ArticlePageVO
import com.dalmevio.mse.entity.vo.share.MaterialDicVO
import com.dalmevio.mse.entity.vo.share.PosterTemplatePageVO
import com.dalmevio.mse.entity.vo.share.PosterTemplateVO
import com.dalmevio.mse.entity.vo.share.ShareHouseStoreVO
import com.example.eallnetwork.client.base.BaseResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit builds the implementation from these annotations; no method here has a body.
 */
interface ShareApi {
    /**
     * The leading slash makes this resolve from the host root, unlike the myStores calls below,
     * which are appended to the base path.
     */
    @POST("/V1/decision/getDecision")
    suspend fun getDecision(
        @Body dto:DecisionDTO
    ):BaseResponse<HouseStoreLimitNumVO>

    /**
     * deleteMyStore, setTop and cancelTop all send a HouseStoreSetTopDTO and return
     * BaseResponse<Any>, so no typed data is declared for their replies.
     */
    @POST("V1/myStores/delMyStore")
    suspend fun deleteMyStore(
        @Body dto:HouseStoreSetTopDTO
    ):BaseResponse<Any>

    /**
     * setTop and cancelTop take the same body shape, so only the path decides which action the
     * server performs.
     */
    @POST("V1/myStores/setTop")
    suspend fun setTop(
        @Body dto:HouseStoreSetTopDTO
    ):BaseResponse<Any>

    @POST("V1/myStores/cancelTop")
    suspend fun cancelTop(
        @Body dto:HouseStoreSetTopDTO
    ):BaseResponse<Any>

    /**
     * The only myStores call here with a typed reply, a ShareHouseStoreVO.
     */
    @POST("V1/myStores/shareStoreNew")
    suspend fun shareStore(
        @Body shareDto:ShareDto
    ):BaseResponse<ShareHouseStoreVO>

    /**
     * 获取海报文章（文件资料）的所有分类
     */
    @GET("https://assets-one.example/material/management/dictionary/articleBusType")
    suspend fun getArticleBusTypes():BaseResponse<List<MaterialDicVO>>

    /**
     * The id fills {housePosterId} and is URL-encoded, as Retrofit does by default; for example,
     * 42 gives .../queryHousePosterDetail/42.
     */
    @GET("https://assets-one.example/material/management/external/queryHousePosterDetail/{housePosterId}")
    suspend fun getHousePosterDetail(
        @Path("housePosterId") housePosterId: Int
    ):BaseResponse<PosterTemplateVO>

    /**
     * 查询手机号资料
     */
    @POST("/V1/signQuickly/mobileProfile")
    suspend fun getMobileProfile(
        @Body request: BaseRequest
    ):BaseResponse<MobileProfileVO>

    /**
     * 获取文件资料列表
     */
    @POST("https://assets-one.example/material/management/external/articlePage/{page}/{size}")
    suspend fun getArticlePage(
        @Header("token") token:String,
        @Path("page") page:String,
        @Path("size") size:String,
        @Body request:ArticlePageDTO
    ):BaseResponse<ArticlePageVO>

    /**
     * 获取文件资料列表
     */
    @POST("https://assets-two.example/material/management/external/articlePage/{page}/{size}")
    suspend fun getArticlePageDb(
        @Header("token") token:String,
        @Path("page") page:String,
        @Path("size") size:String,
        @Body request:ArticlePageDTO
    ):BaseResponse<ArticlePageVO>

    /**
     * 获取营销宣传列表
     */
    @POST("https://assets-one.example/material/management/external/propagandaPage/{page}/{size}")
    suspend fun getPropagandaPage(
        @Header("token") token:String,
        @Path("page") page:String,
        @Path("size") size:String,
        @Body request:PropagandaPageDTO
    ):BaseResponse<PropagandaPageVO>

    /**
     * 获取营销宣传列表
     */
    @POST("https://assets-two.example/material/management/external/propagandaPage/{page}/{size}")
    suspend fun getPropagandaPageDb(
        @Header("token") token:String,
        @Path("page") page:String,
        @Path("size") size:String,
        @Body request:PropagandaPageDTO
    ):BaseResponse<PropagandaPageVO>

    /**获取海报文章城市列表 */
    @GET("https://assets-one.example/material/management/dictionary/articleCity")
    suspend fun getArticleCities():BaseResponse<List<MaterialDicVO>>

    /**获取海报文章城市列表 */
    @GET("https://assets-two.example/material/management/dictionary/articleCity")
    suspend fun getArticleCitiesDb():BaseResponse<List<MaterialDicVO>>

    /**
     * 获取海报模板列表
     */
    @POST("https://assets-one.example/material/management/external/housePosterPage/{page}/{size}")
    suspend fun getHousePosterPage(
        @Header("token") token:String,
        @Path("page") page:String,
        @Path("size") size:String,
        @Body request:PosterTemplatePageDTO
    ):BaseResponse<PosterTemplatePageVO>

    /**
     * 获取海报模板列表
     */
    @POST("https://assets-two.example/material/management/external/housePosterPage/{page}/{size}")
    suspend fun getHousePosterPageDb(
        @Header("token") token:String,
        @Path("page") page:String,
        @Path("size") size:String,
        @Body request:PosterTemplatePageDTO
    ):BaseResponse<PosterTemplatePageVO>

    /**
     * Neither sharePropaganda nor its Db twin sends a token header, unlike the paged calls.
     */
    @POST("https://assets-one.example/material/management/external/sharePropaganda")
    suspend fun sharePropaganda(
        @Body request:SharePropagandaDTO
    ):BaseResponse<Any>

    /**
     * Sends the same request as sharePropaganda to the second asset host.
     */
    @POST("https://assets-two.example/material/management/external/sharePropaganda")
    suspend fun sharePropagandaDb(
        @Body request:SharePropagandaDTO
    ):BaseResponse<Any>

    /**
     * Second-host twin of getHousePosterDetail, with the id placed in the path the same way.
     */
    @GET("https://assets-two.example/material/management/external/queryHousePosterDetail/{housePosterId}")
    suspend fun getHousePosterDetailDb(
        @Path("housePosterId") housePosterId: Int
    ):BaseResponse<PosterTemplateVO>

    /**
     * Second-host twin of getArticleBusTypes: a GET with no body that returns the category list.
     */
    @GET("https://assets-two.example/material/management/dictionary/articleBusType")
    suspend fun getArticleBusTypesDb():BaseResponse<List<MaterialDicVO>>

    /**
     * The leading slash again resolves from the host root of the base URL; the reply carries no
     * typed data.
     */
    @POST("/V1/exclusive/shareBehaviorAdd")
    suspend fun addShareBehavior(
        @Body dto:ShareBehaviorDTO
    ):BaseResponse<Any>
}

/*
 * Repository for shared-material articles. Both methods call the ShareApi service from
 * ErpRetrofitClient and turn the response into a BaseResult through safeApiCall and
 * executeResponse.
 */
package app.main.core.module.feature.data.article

import app.store.houselist.api.ShareApi
import com.dalmevio.mse.api.ErpRetrofitClient
import com.dalmevio.mse.entity.dto.share.ArticlePageDTO
import com.dalmevio.mse.entity.vo.share.ArticlePageVO
import com.dalmevio.mse.entity.vo.share.MaterialDicVO
import com.example.eallnetwork.client.base.BaseRepository
import com.example.eallnetwork.client.base.BaseResult

/**
 * 文件资料（文章）数据仓库，经 ShareApi 请求：
 * - fetchArticleTypes：GET /material/management/dictionary/articleBusType
 * - fetchArticles：POST /material/management/external/articlePage/{page}/{rows}（token 请求头）
 */
class ArticleRepository : BaseRepository() {

    private fun api() = ErpRetrofitClient.getService(ShareApi::class.java)

    /** 文章的所有业务分类 */
    suspend fun fetchArticleTypes(): BaseResult<List<MaterialDicVO>> =
        safeApiCall { executeResponse(api().getArticleBusTypes()) }

    /** 分页获取文章列表 */
    suspend fun fetchArticles(token: String, page: String, rows: String, dto: ArticlePageDTO): BaseResult<ArticlePageVO> =
        safeApiCall { executeResponse(api().getArticlePage(token, page, rows, dto)) }
}

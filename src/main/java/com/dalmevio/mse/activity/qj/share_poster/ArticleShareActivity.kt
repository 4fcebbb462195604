/*
 * Lists shareable articles of one type in a pull-to-refresh, load-more RecyclerView and lets each
 * row be previewed or shared. initData first fetches the article type dictionary and picks the
 * entries whose value contains the articleType extra. It collects their child codes and only then
 * installs the refresh and load-more listeners and requests the first page. pageNo is the shared
 * paging state: refresh resets it to 1, load-more advances it, loadData sends it and showArticles
 * reads it to choose between replacing and appending rows. Share actions carry customer and task
 * ids from the optional shareDTO extra.
 */
package com.dalmevio.mse.activity.qj.share_poster

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalmevio.mse.activity.qj.base.BaseVMActivity
import com.dalmevio.mse.entity.dto.share.ArticlePageDTO
import com.dalmevio.mse.entity.dto.share.ShareBehaviorDTO
import com.dalmevio.mse.entity.dto.share.ShareDTO
import com.dalmevio.mse.entity.vo.share.ArticleVO
import com.dalmevio.mse.entity.vo.share.MaterialDicVO
import com.example.eallnetwork.client.base.BaseResult

import com.allqj.hsqy.R

import app.main.core.AppResources
import app.base.core.ui.ext.ColorUtil
import app.statusbar.core.util.StatusBarUtil
import app.common.base.util.ui.loadRoundImage
import app.common.base.util.ext.ToastUtil.show as showToast
import app.main.core.module.feature.share.ShareHelper
import app.main.core.module.feature.widget.createEmptyView
import app.main.core.module.feature.data.article.ArticleRepository

import kotlinx.coroutines.launch

class ArticleShareActivity : BaseVMActivity() {
    /**
     * Null when the extra is missing; then no dictionary entry is matched and no list is ever
     * loaded.
     */
    private var articleType: String? = null
    private var pushToStack = false
    /**
     * Optional; when absent, the share call passes null customer id, task id and task type.
     */
    private var shareDto: ShareDTO? = null
    private val adapter: ArticleAdapter by lazy {
        ArticleAdapter()
    }

    /**
     * Pages are 1-based; on page 1 the list is replaced rather than appended.
     */
    private var pageNo = 1
    private val repository: ArticleRepository by lazy { ArticleRepository() }
    override fun initData(savedInstanceState: Bundle?) {
        pushToStack = intent.getBooleanExtra("pushToStack", false)
        shareDto = intent.getSerializableExtra("shareDTO") as ShareDTO?
        if (pushToStack) {
            StatusBarUtil.setTransparent(this)
        }

        findViewById<RecyclerView>(AppResources.ViewIds.rv_share_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(AppResources.ViewIds.rv_share_list).adapter = adapter

        articleType = intent.getStringExtra("articleType")
        // The refresh and load-more listeners are installed inside this callback, so they exist
        // only after the dictionary request succeeds; on error only a toast is shown.
        getArticleTypeCode { codeList ->
            for (item in codeList) {
                articleType?.let {
                    // Matching is a case-insensitive substring test, so an articleType of "News"
                    // matches an entry value "Latest news". Each matching entry re-registers both
                    // listeners and starts its own load, so later refreshes use the codes of the
                    // last match.
                    if (item.value.contains(it, ignoreCase = true)) {
                        // Gathers the code of each child entry; children with codes 3 and 5 give
                        // [3, 5], which becomes the bus type filter in ArticlePageDTO.
                        val list = item.children.let {
                            val children = mutableListOf<Int>();
                            for (i in it) {
                                children.add(i.code)
                            }
                            children
                        }
                        adapter.loadMoreModule.setOnLoadMoreListener {
                            pageNo += 1
                            loadData(list)
                        }
                        findViewById<SwipeRefreshLayout>(AppResources.ViewIds.refresh_layout).setColorSchemeColors(
                            ColorUtil.getColor(this, R.color.blueGreen)
                        )
                        findViewById<SwipeRefreshLayout>(AppResources.ViewIds.refresh_layout).setOnRefreshListener {
                            pageNo = 1
                            loadData(list)
                        }
                        loadData(list)
                    }
                }
            }
        }
    }

    override fun initView() {
        findViewById<View>(AppResources.ViewIds.titleBar).findViewById<TextView>(
            R.id.tvTitleName
        ).text = articleType
        findViewById<View>(AppResources.ViewIds.titleBar).findViewById<ViewGroup>(
            R.id.llTitleBack
        ).setOnClickListener { view: View ->
            onBackClick(
                view
            )
        }
    }

    /**
     * 获取文章类型对应的业务代码（用于查询时的条件）
     */
    private fun getArticleTypeCode(callBack: (List<MaterialDicVO>) -> Unit) {
        // Runs on lifecycleScope, so the request is cancelled with the activity; a Success with
        // null data invokes nothing.
        lifecycleScope.launch {

            when (val result = repository.fetchArticleTypes()) {
                is BaseResult.Success -> result.data?.let {
                    callBack.invoke(it)
                }

                is BaseResult.Error ->
                    this@ArticleShareActivity.showToast(
                        result.exception?.errMsg.toString()
                    )

            }
        }
    }


    fun loadData(articleBusTypeCodes: List<Int>) {
        lifecycleScope.launch {
            // One dialog covers first loads, refreshes and load-more pages, and both result
            // branches dismiss it.
            dialog.setMessage("加载中")
            dialog.show()
            val page = pageNo.toString()
            // Rows is fixed at 20, matching the size check in showArticles that decides whether
            // more pages exist.
            val rows = "20"
            // The cityList extra is required; the !! throws when the activity is started without
            // it.
            val dto = ArticlePageDTO(
                intent.getIntegerArrayListExtra("cityList")!!, mutableListOf(1), articleBusTypeCodes
            )
            when (val result = repository.fetchArticles(token, page, rows, dto)) {
                is BaseResult.Success -> {
                    dialog.dismiss()
                    // The empty view is set on every success, so it appears when a first page
                    // comes back empty.
                    adapter.setEmptyView(this@ArticleShareActivity.createEmptyView("暂无文章", R.color.whiteF5))
                    findViewById<SwipeRefreshLayout>(AppResources.ViewIds.refresh_layout).isRefreshing = false
                    result.data?.data?.let {
                        showArticles(
                            it
                        )
                    }
                }

                is BaseResult.Error -> {
                    findViewById<SwipeRefreshLayout>(AppResources.ViewIds.refresh_layout).isRefreshing = false
                    dialog.dismiss()
                    // A failed later page steps pageNo back and marks load-more failed, so a retry
                    // asks for the same page.
                    if (pageNo > 1) {
                        pageNo -= 1
                        adapter.loadMoreModule.loadMoreFail()
                    }
                    this@ArticleShareActivity.showToast(
                        result.exception?.errMsg.toString()
                    )
                }

            }


        }
    }

    private fun showArticles(contentPage: List<ArticleVO>?) {
        // An empty page 1 clears the list so the empty view shows, while an empty later page only
        // ends load-more.
        if (contentPage.isNullOrEmpty()) {
            if (pageNo == 1) {
                adapter.setNewInstance(null)
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
            return
        }
        if (pageNo == 1) {
            adapter.setNewInstance(contentPage.toMutableList())
        } else {
            adapter.addData(contentPage)
        }
        // A page shorter than 20 rows is treated as the last one: 13 rows gives loadMoreEnd, while
        // exactly 20 gives loadMoreComplete and lets another load-more fire, which may then return
        // empty.
        if (contentPage.size < 20) {
            //如果不够一页,显示没有更多数据布局
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Declared inner so rows can reach the activity's articleType and shareDto; LoadMoreModule
     * supplies the loadMoreModule used for paging.
     */
    inner class ArticleAdapter :
        BaseQuickAdapter<ArticleVO, BaseViewHolder>(R.layout.item_article_share),
        LoadMoreModule {
        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: ArticleVO) {
            holder.setText(R.id.tv_title, item.title)
            holder.getView<ImageView>(R.id.im_article).loadRoundImage(this@ArticleShareActivity, item.coverImage, 8f)

            // Tapping the card opens the preview with the current articleType, which the preview
            // maps to its own share type.
            holder.getView<ConstraintLayout>(R.id.cl_article).setOnClickListener {
                openArticlePreview(
                    this@ArticleShareActivity, item
                )
            }

            holder.getView<TextView>(R.id.tv_share_icon).setOnClickListener {
                shareArticle(this@ArticleShareActivity, item)
            }

        }

        /**
         * 点击预览文章
         */
        private fun openArticlePreview(activity: ArticleShareActivity, articleVO: ArticleVO) {
            ArticlePreviewActivity.startArticlePreviewActivity(activity, articleVO, articleType)
        }


        /**
         * 点击分享文章
         */
        private fun shareArticle(activity: ArticleShareActivity, item: ArticleVO) {
            val shareObjectId = item.articleId
            val customerId = shareDto?.customerId
            val taskId = shareDto?.taskId
            val taskType = shareDto?.taskType
            // The share object id is the article id; customer id, task id and task type are null
            // when no shareDTO extra was given.
            val shareBehaviorDTO = ShareBehaviorDTO(activity, customerId, 11, shareObjectId, taskId = taskId, taskType = taskType, fileSourece = 2)
            ShareHelper.share(
                activity, item, shareBehaviorDTO
            )


        }


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_article_share
    }

    override fun initListener() {

    }
}

/*
 * Supplies the load-more footer for BaseQuickAdapter lists. It inflates one layout and gives the
 * library the child view for each state by id; the library then shows the view that matches the
 * current state: loading, complete, end or failed.
 */
package com.common.base.widget.loadmore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allqj.hsqy.R
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 列表底部的加载更多：加载中 / 没有更多了 / 加载失败点击重试
 */
class CustomLoadMoreView : BaseLoadMoreView() {

    /**
     * Inflated with attachToRoot false, because the library attaches the footer itself.
     */
    override fun getRootView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.layout_house_load_more, parent, false)

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.tvLoadMoreLoading)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.vLoadMoreComplete)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(R.id.tvLoadMoreEnd)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.tvLoadMoreFail)
}

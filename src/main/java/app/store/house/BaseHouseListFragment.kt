/*
 * Base fragment for a paged house list. It inflates a swipe-refresh layout holding a RecyclerView,
 * attaches the given adapter, and sends both pull-to-refresh and load-more to the subclass's
 * loadData, which reads page. Refresh resets page to 1 before loading, while load-more increments
 * page first. initView runs last in onViewCreated, after both listeners are in place.
 */
package app.store.house

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.allqj.hsqy.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalmevio.mse.entity.vo.house.HouseVO

/**
 * 房源分页列表的基类：下拉刷新从第 1 页重新加载，加载更多取下一页，都交给 [loadData]。
 * @param listAdapter 需实现 LoadMoreModule
 */
abstract class BaseHouseListFragment(private val listAdapter: BaseQuickAdapter<HouseVO, BaseViewHolder>) : Fragment() {
    /** 当前页，从 1 开始 */
    var page = 1
    val pageSize = 20
    lateinit var refreshLayout: SwipeRefreshLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_store_house_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // refreshLayout is lateinit and assigned only here, so reading it before onViewCreated
        // throws.
        refreshLayout = view.findViewById(R.id.srl_store_house_list)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_store_house_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = listAdapter
        refreshLayout.setOnRefreshListener {
            refresh(1)
            loadData()
        }
        // According to the class doc, the adapter must implement LoadMoreModule. page is increased
        // before loadData runs, so after the first page (page 1) the next call asks for page 2.
        listAdapter.loadMoreModule.setOnLoadMoreListener {
            page += 1
            loadData()
        }
        initView()
    }

    /** 从第 [page] 页起重新计页 */
    fun refresh(page: Int) {
        this.page = page
    }

    abstract fun loadData()

    abstract fun initView()
}

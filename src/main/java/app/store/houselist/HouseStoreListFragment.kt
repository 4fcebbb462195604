/*
 * Loads a paged house list by posting page, pageSize, a mode flag and a sale or rent type to one
 * endpoint, then shows the rows in the adapter it was given. onActivityCreated builds the empty
 * view and starts the first load. The success callback handleHouseList replaces or extends the
 * rows and sets the load-more state from the reported total. The page counter inherited from the
 * base fragment links these steps: the error handlers step it back, and handleHouseList reads it
 * to tell a first page from a later one. Returning from the add screen with request code 2000 and
 * RESULT_OK reloads from page 1.
 */
package app.store.houselist

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.allqj.hsqy.R
import com.dalmevio.mse.activity.BaseActivity
import com.dalmevio.mse.activity.qj.house_store.filter.HouseFilterActivity
import com.dalmevio.mse.entity.StoreHouseListVO
import com.dalmevio.mse.entity.base.ResultVO

import app.base.core.ui.ext.ColorUtil
import app.common.base.util.DensityUtil
import app.common.json.JsonUtil
import app.store.house.BaseHouseListFragment
import com.dalmevio.mse.activity.qj.house.adapter.HouseListAdapter
import com.dalmevio.mse.net.post as request
import com.google.gson.reflect.TypeToken

/**
 * @param mode 0：我添加的 1：我负责的
 */
class HouseStoreListFragment(val adapter: HouseListAdapter,val mode:Int) : BaseHouseListFragment(adapter) {

    /**
     * Passes the page straight to refresh; nothing else is reset here.
     */
    fun refreshPage(page: Int) {
        refresh(page)
    }



    /**
     * Order matters: refresh(1) runs first, then the empty view is set on the adapter, and only
     * after that does loadData start the request, so an empty first page already has its view
     * ready.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        refresh(1)
        // 列表为空时显示的布局
        @SuppressLint("InflateParams") val view =
            LayoutInflater.from(activity).inflate(R.layout.layout_empty_view, null)

        // The layout is inflated with a null parent, so its root layout params are not applied; it
        // is only shown once the adapter takes it as its empty view below.
        val llError = view.findViewById<LinearLayout>(R.id.llError)
        val ivError = view.findViewById<ImageView>(R.id.ivError)
        val tvError = view.findViewById<TextView>(R.id.tvError)

        ivError.setImageResource(R.drawable.ic_house_empty)
        // houseType 0 picks the no-sale text, 1 the no-rent text and any other value the generic
        // one; loadData uses the same houseType to choose the request type.
        tvError.text = when(adapter.houseType){
            0-> {getString(R.string.no_house_sale)}
            1-> {getString(R.string.no_house_rent)}
            else-> {getString(R.string.no_house)}
        }
        //我添加的
        if (mode==0){
            // Only mode 0 adds this button. It opens HouseFilterActivity with the current
            // houseType and a numLimit of 100, under request code 2000, which onActivityResult
            // checks.
            val button = Button(activity)
            button.text = "去添加"
            button.textSize = 14f
            button.setTextColor(ColorUtil.getColor(activity!!,R.color.white))
            button.setBackgroundResource(R.drawable.bg_qj_bluegreen)
            button.setOnClickListener {
                startActivityForResult(
                    Intent(
                        activity,
                        HouseFilterActivity::class.java
                    ).putExtra("houseType", adapter.houseType).putExtra("numLimit", 100),
                    2000
                )
            }

            // Width, height and top margin pass 180, 40 and 30 through DensityUtil.dp2px. The
            // params are LinearLayout ones because llError is the parent the button is added to.
            val width = DensityUtil.dp2px(activity!!, 180)
            val height = DensityUtil.dp2px(activity!!, 40)
            val layoutParams = LinearLayout.LayoutParams(width, height)
            layoutParams.setMargins(0, DensityUtil.dp2px(activity!!, 30), 0, 0)
            button.layoutParams = layoutParams
            llError.addView(button)
        }
        adapter.setEmptyView(view)
        loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 2000 with RESULT_OK reloads, so a cancelled return leaves the list as it
        // is; refresh(1) comes before loadData, the same order as at start-up.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            refresh(1)
            loadData()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun loadData() {
        // The cast throws if the host is not a BaseActivity. Its loadingDialog is shown only for
        // page 1 and is dismissed by handleHouseList or by the error handlers.
        val host = activity as BaseActivity
        if (page == 1) host.loadingDialog.show()

        if (mode==0) {
            // Example: mode 0, houseType 1, page 2 sends page "2", pageSize as text, myAdd "1" and
            // the rent type to V1/myStores/HouseList.
            val queryParam = mutableMapOf("page" to page.toString(),
                "pageSize" to pageSize.toString())
            queryParam["myAdd"] = "1"
            when (adapter.houseType) {
                0 -> {//出售
                    queryParam["type"] = "出售"
                    request(
                        "V1/myStores/HouseList",
                        queryParam,
                        {
                            // this is the fragment itself, passed on because the companion handler
                            // cannot reach instance members without it.
                            handleHouseList(host,this,it)
                        },
                        {
                            // Sale requests report failure through onSaleListError, and rent
                            // requests through onRentListError.
                            onSaleListError(host,it)
                        }
                    )
                }
                1 -> {//出租
                    queryParam["type"] = "出租"
                    request(
                        "V1/myStores/HouseList",
                        queryParam,
                        {
                            handleHouseList(host,this,it)
                        },
                        {
                            onRentListError(host,it)
                        }
                    )
                }
            }
            return
        }

        if (mode==1){
            val queryParam = mutableMapOf("page" to page.toString(),
                "pageSize" to pageSize.toString())

            // Mode 1 builds the same query but sets myPrincipal instead of myAdd; the endpoint,
            // type values and handlers are unchanged.
            queryParam["myPrincipal"] = "1"
            when(adapter.houseType){
                0->{//出售
                    queryParam["type"] = "出售"
                    request(
                        "V1/myStores/HouseList",
                        queryParam,
                        {
                            handleHouseList(host,this,it)
                        },
                        {
                            onSaleListError(host,it)
                        }
                    )
                }
                1->{//出租
                    queryParam["type"] = "出租"
                    request(
                        "V1/myStores/HouseList",
                        queryParam,
                        {
                            handleHouseList(host,this,it)
                        },
                        {
                            onRentListError(host,it)
                        }
                    )
                }
            }
        }

    }

    /**
     * A failure dismisses the dialog. A failed later page steps the page number back and marks
     * load-more failed, so a retry asks for the same page; the list stays as it was.
     */
    private fun onSaleListError(baseActivity: BaseActivity,errorBody:String){
        baseActivity.loadingDialog.dismiss()
        if (page > 1) {
            page -= 1
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * Does the same as onSaleListError, for rent requests.
     */
    private fun onRentListError(baseActivity: BaseActivity,errorBody:String){
        baseActivity.loadingDialog.dismiss()
        if (page > 1) {
            page -= 1
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * Nothing is set up here; the empty view and the first load are handled in onActivityCreated.
     */
    override fun initView() {}

    companion object{
        /**
         * Runs on each successful response. It dismisses the dialog and parses the body as
         * ResultVO<StoreHouseListVO>, using a Gson TypeToken so the generic type is kept. It then
         * replaces the rows on page 1 or appends them on later pages.
         */
        private fun handleHouseList(baseActivity: BaseActivity,fragment: HouseStoreListFragment,res:String){
            baseActivity.loadingDialog.dismiss()
            val resp = JsonUtil.fromJson(res, object : TypeToken<ResultVO<StoreHouseListVO>>() {})
            val list = resp.result.list
            // A null or empty first page clears the adapter. An empty later page only ends
            // load-more, leaving what is already shown.
            if (list.isNullOrEmpty()){
                if (fragment.page == 1) fragment.adapter.setNewInstance(list)
                fragment.adapter.loadMoreModule.loadMoreEnd()
            }else{
                if (fragment.page == 1) {
                    fragment.adapter.setNewInstance(list)
                }else {
                    fragment.adapter.addData(list)
                }

                // pageInfo and total must be present, because a null value throws here. For
                // example, with total 45 and pageSize 20, after page 3 the rows reach 45 and
                // the else branch runs.
                if (fragment.adapter.data.size < resp.result.pageInfo?.total!!) {
                    fragment.adapter.loadMoreModule.loadMoreComplete()
                } else {
                    fragment.adapter.loadMoreModule.loadMoreEnd()
                }
            }
            // Only the first page stops the pull-to-refresh spinner; later pages are driven by
            // load-more instead.
            if (fragment.page == 1) {
                fragment.refreshLayout.isRefreshing = false
            }
        }
    }


}

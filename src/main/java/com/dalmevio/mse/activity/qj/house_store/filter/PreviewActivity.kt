/*
 * Lists the HouseVO objects passed in the "selected" extra and marks every one of them selected,
 * so all rows start checked. Confirm collects the rows still selected, returns them as "result"
 * with RESULT_OK and finishes. Back finishes without a result, so the caller sees RESULT_CANCELED.
 * initData fills the adapter, and initView attaches it to the RecyclerView.
 */
package com.dalmevio.mse.activity.qj.house_store.filter

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.house.filter.CommonHouseListAdapter
import com.allqj.hsqy.R
import com.dalmevio.mse.activity.qj.base.BaseVMActivity
import com.dalmevio.mse.entity.vo.house.HouseVO

/**
 * 已选房源预览：列出 "selected" 中的房源，可取消勾选；确定后以 "result" 返回仍勾选的房源
 */
class PreviewActivity : BaseVMActivity() {

    private val adapter = CommonHouseListAdapter(0, false, false, ArrayList())

    override fun getLayoutId(): Int = R.layout.activity_house_preview

    override fun initData(savedInstanceState: Bundle?) {
        // A missing "selected" extra yields an empty list; the cast is unchecked, so the elements
        // are taken to be HouseVO.
        @Suppress("UNCHECKED_CAST")
        val selected = intent.getSerializableExtra("selected") as ArrayList<HouseVO>? ?: ArrayList()
        // The flags are set on the received objects themselves.
        selected.forEach { it.isSelected = true }
        adapter.setNewInstance(selected)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvPreviewTitle).text = intent.getStringExtra("title")
        findViewById<RecyclerView>(R.id.rvPreview).apply {
            layoutManager = LinearLayoutManager(this@PreviewActivity)
            adapter = this@PreviewActivity.adapter
        }
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ivPreviewBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvPreviewEnter).setOnClickListener {
            // For example, three houses passed in and one unchecked return two; the filtered list
            // is wrapped in an ArrayList so it goes through the Serializable putExtra overload.
            val result = ArrayList(adapter.data.filter { it.isSelected })
            setResult(RESULT_OK, Intent().putExtra("result", result))
            finish()
        }
    }
}

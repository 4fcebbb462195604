package com.dalmevio.mse.activity.qj.house_store.filter.search

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.allqj.hsqy.R
import com.dalmevio.mse.activity.qj.base.BaseVMActivity

/**
 * 房源搜索：输入关键字后以 "keyword" 返回（RESULT_OK）；取消则不返回结果
 * 启动参数 "type"：出售 / 出租
 */
class HouseFilterSearchActivity : BaseVMActivity() {

    override fun getLayoutId(): Int = R.layout.activity_house_filter_search

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView() {
        intent.getStringExtra("type")?.let {
            findViewById<EditText>(R.id.etSearchKeyword).hint = "搜索${it}房源"
        }
    }

    override fun initListener() {
        val etKeyword = findViewById<EditText>(R.id.etSearchKeyword)
        findViewById<TextView>(R.id.tvSearchCancel).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvSearchGo).setOnClickListener { search(etKeyword) }
        etKeyword.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(v as EditText)
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    private fun search(etKeyword: EditText) {
        setResult(RESULT_OK, Intent().putExtra("keyword", etKeyword.text.toString().trim()))
        finish()
    }
}

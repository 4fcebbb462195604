/*
 * Template fragment: the subclass supplies a layout id, and the base inflates it. Once the view
 * exists, the base calls onViewCreatedSetup and then initData, so views are available in both
 * hooks and setup runs before data loading.
 */
package com.dalmevio.mse.activity.qj.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment 基类：onCreateView 加载 [getLayoutId] 的布局，onViewCreated 中依次调用
 * onViewCreatedSetup 和 initData。
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    abstract fun onViewCreatedSetup(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreatedSetup(savedInstanceState)
        initData()
    }
}

/*
 * Swaps a RecyclerView to an adapter of placeholder rows and later swaps the saved adapter back.
 * show installs the placeholder adapter and, when frozen, blocks touches; hide undoes both.
 */
package com.dalmevio.mse.widget.custom.skeleton

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表骨架屏：显示时用 [count] 条占位行替换列表的适配器，隐藏时换回真实适配器
 */
class SkeletonScreen internal constructor(
    private val recyclerView: RecyclerView,
    private val actualAdapter: RecyclerView.Adapter<*>?,
    private val layoutRes: Int,
    private val count: Int,
    private val shimmer: Boolean,
    private val frozen: Boolean
) {
    private val skeletonAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // 闪烁效果：占位行透明度往复变化
            if (shimmer) {
                // Alpha runs from 1 to 0.4 in 800 ms and back, forever, so one full pulse takes
                // 1.6 s. Each bind starts a new animation on the recycled row.
                holder.itemView.startAnimation(AlphaAnimation(1f, 0.4f).apply {
                    duration = 800
                    repeatMode = Animation.REVERSE
                    repeatCount = Animation.INFINITE
                })
            }
        }

        // Always returns count rows, whatever the real data holds.
        override fun getItemCount() = count
    }

    fun show(): SkeletonScreen {
        recyclerView.adapter = skeletonAdapter
        // 冻结时占位期间不响应触摸
        if (frozen) recyclerView.setOnTouchListener { _, _ -> true }
        return this
    }

    fun hide() {
        // Clears any touch listener on the list, not only the one show set.
        if (frozen) recyclerView.setOnTouchListener(null)
        // Restores the adapter only while the placeholder adapter is still installed. An adapter
        // set in the meantime stays, and a second hide does nothing.
        if (recyclerView.adapter === skeletonAdapter) recyclerView.adapter = actualAdapter
    }
}

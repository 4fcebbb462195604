/*
 * Collects skeleton options in a Builder and hands them to a SkeletonScreen, which is shown at
 * once.
 */
package com.dalmevio.mse.widget.custom.skeleton

import androidx.recyclerview.widget.RecyclerView

/**
 * 骨架屏构建：Skeleton.bind(recyclerView).adapter(a).count(n).load(layout).show()
 */
object Skeleton {

    /**
     * A null RecyclerView throws NullPointerException here.
     */
    fun bind(recyclerView: RecyclerView?): Builder = Builder(recyclerView!!)

    class Builder(private val recyclerView: RecyclerView) {
        // Defaults to the adapter the list holds at bind time, and hide() restores this adapter.
        private var adapter: RecyclerView.Adapter<*>? = recyclerView.adapter
        // There is no default layout, so call load before show; every placeholder row inflates
        // this resource.
        private var layoutRes = 0
        private var count = 10
        private var shimmer = true
        private var frozen = true

        fun adapter(adapter: RecyclerView.Adapter<*>) = apply { this.adapter = adapter }
        fun shimmer(shimmer: Boolean) = apply { this.shimmer = shimmer }
        fun count(count: Int) = apply { this.count = count }
        fun frozen(frozen: Boolean) = apply { this.frozen = frozen }
        fun load(layoutRes: Int) = apply { this.layoutRes = layoutRes }

        fun show(): SkeletonScreen =
            SkeletonScreen(recyclerView, adapter, layoutRes, count, shimmer, frozen).show()
    }
}

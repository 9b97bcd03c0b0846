/*
 * A LinearLayoutManager that reports extra layout space to RecyclerView, using a value set by the
 * caller or a 600 default.
 */
package com.yahoo.mobile.client.android.monocle.view.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PreCachingLayoutManager(context: Context) : LinearLayoutManager(context) {

    private var extraLayoutSpace = -1

    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        // Zero or below, including the initial -1, falls back to the default.
        return if (extraLayoutSpace <= 0) DEFAULT_EXTRA_LAYOUT_SPACE else extraLayoutSpace
    }

    fun setExtraLayoutSpace(extraLayoutSpace: Int) {
        this.extraLayoutSpace = extraLayoutSpace
    }

    companion object {
        private const val DEFAULT_EXTRA_LAYOUT_SPACE = 600
    }
}

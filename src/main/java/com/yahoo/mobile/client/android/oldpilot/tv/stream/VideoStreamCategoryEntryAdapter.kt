/*
 * Lists a fixed set of VideoStreamCategory entries in a plain RecyclerView.Adapter that doesn't
 * diff and whose item count is the size of the list. Each entry is shown either with a Lottie
 * animation or as an icon only, depending on whether it has a lottieFile. Every holder receives
 * the same listener and forceDark flag.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamCategory
import com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder.VideoStreamCategoryEntryViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder.VideoStreamCategoryLottieViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder.VideoStreamCategoryViewHolder

class VideoStreamCategoryEntryAdapter(
    val data: List<VideoStreamCategory>,
    val videoStreamCategoryEntryViewHolderListener: VideoStreamCategoryEntryViewHolder.VideoStreamCategoryEntryViewHolderEventListener,
    val forceDark: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Private to this adapter, so they can't clash with the view types in VideoStreamAdapter.
         */
        private const val VIEW_TYPE_ICON_ONLY = 1
        private const val VIEW_TYPE_WITH_LOTTIE = 2
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // An entry with a non-empty lottieFile gets VIEW_TYPE_WITH_LOTTIE, and an entry whose
        // lottieFile is empty gets VIEW_TYPE_ICON_ONLY.
        return if (data[position].lottieFile.isNotEmpty()) {
            VIEW_TYPE_WITH_LOTTIE
        } else {
            VIEW_TYPE_ICON_ONLY
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder receives the entry and its position; a holder of any other type is left
        // unbound.
        if (holder is VideoStreamCategoryLottieViewHolder) {
            holder.bindData(data[position], position)
        } else if (holder is VideoStreamCategoryViewHolder) {
            holder.bindData(data[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each view type has its own layout; every value other than VIEW_TYPE_WITH_LOTTIE gets the
        // icon-only holder.
        return if (viewType == VIEW_TYPE_WITH_LOTTIE) {
            VideoStreamCategoryLottieViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.entity_view_item_tv_category_with_lottie, parent, false),
                videoStreamCategoryEntryViewHolderListener,
                forceDark
            )
        } else {
            VideoStreamCategoryViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.entity_view_item_tv_category, parent, false),
                videoStreamCategoryEntryViewHolderListener,
                forceDark
            )
        }
    }
}

package com.yahoo.mobile.client.android.abu.common.app

import android.net.Uri

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.CommonModule

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

interface StreamStyleManager {
    val streamStyleState: StateFlow<StreamStyle>
    var streamStyle: StreamStyle

    enum class StreamStyle(
        val width: Int,
        val height: Int,
        /**
         * The resolution tag that can be used in a GW url.
         */
        val imageResolutionTag: String = "${width}x$height"
    ) {
        NORMAL(276, 276),
        BIG_CARD(670, 376)
    }

    companion object {
        const val GW_QUERY_IMAGE_SIZES_KEY = "imageSizes"

        fun getImageSizesQueryValue(encoded: Boolean = false): String {
            // "%2C" is the percent-encoded comma, for callers that build the query string by hand.
            val separator = if (encoded) "%2C" else ","
            // Every style is listed in declaration order, e.g. "276x276,670x376".
            return StreamStyle.entries.joinToString(separator = separator, transform = { it.imageResolutionTag })
        }

        /**
         * The unencoded value is used here because Uri.Builder encodes query parameters itself.
         */
        fun Uri.Builder.appendImageSizesQuery() = appendQueryParameter(GW_QUERY_IMAGE_SIZES_KEY, getImageSizesQueryValue())

        /**
         * The same, for callers that pass the builder.
         */
        @JvmName("appendImageSizesQueryTo")
        fun appendImageSizesQuery(builder: Uri.Builder): Uri.Builder = builder.appendImageSizesQuery()

        /**
         * Observe stream style change to recreate all items when stream style is changed.
         */
        fun RecyclerView.observeStreamStyleToRecreateAllItemsWhenChanged(lifecycleOwner: LifecycleOwner) {
            // Collection stops when the owner's lifecycle scope is cancelled, and StateFlow also
            // emits the current style once on start.
            lifecycleOwner.lifecycleScope.launch {
                CommonModule.app.streamStyleManager.streamStyleState.collect {
                    // The layout manager is read on each emission, because it may be swapped after
                    // the collector starts.
                    val lm = layoutManager as? LinearLayoutManager

                    // save first visible index
                    val index = lm?.findFirstVisibleItemPosition() ?: 0

                    // @UX: ⚠️it will recreate all `view holders` which is a heavy operation when there are many items and many attachments.
                    adapter = adapter

                    // restore index
                    postDelayed({ (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0) }, 500)
                }
            }
        }
    }
}

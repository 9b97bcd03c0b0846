/*
 * Shows TDSMessage search results as image or video items in a RecyclerView. getItemViewType turns
 * each message's content class into a ViewType ordinal, and onCreateViewHolder turns that ordinal
 * back into a holder. onBindViewHolder then passes the message to whichever of the two holders it
 * received.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.holder.MediaSearchImageViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.MediaSearchVideoViewHolder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat

class MediaSearchResultAdapter :
    ListAdapterCompat<TDSMessage>(diffCallBack),
    ConfigurableAdapter by DefaultConfigurableAdapter() {
    /**
     * Ordinals serve as the RecyclerView view type ids, so reordering entries changes the ids.
     * Unknown is ordinal 0 and has no holder.
     */
    enum class ViewType {
        Unknown,
        Image,
        Video,
    }

    companion object {

        /**
         * Both checks compare only messageId. Two versions of a message with the same id therefore
         * count as unchanged content and are not rebound by a list update.
         */
        private val diffCallBack = object : DiffUtil.ItemCallback<TDSMessage>() {

            override fun areContentsTheSame(
                oldItem: TDSMessage,
                newItem: TDSMessage,
            ) = oldItem.messageId == newItem.messageId

            override fun areItemsTheSame(
                oldItem: TDSMessage,
                newItem: TDSMessage,
            ) = oldItem.messageId == newItem.messageId
        }
    }

    /**
     * Content other than image or video maps to Unknown, and onCreateViewHolder throws for that.
     * The submitted list must therefore hold only image and video messages.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).content) {
            is TDSMessageContentImage -> ViewType.Image
            is TDSMessageContentVideo -> ViewType.Video
            else -> ViewType.Unknown
        }.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        holder.setData(position, item)
        when (holder) {
            is MediaSearchImageViewHolder -> holder.bindData(item)
            is MediaSearchVideoViewHolder -> holder.bindData(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            ViewType.Image.ordinal -> MediaSearchImageViewHolder(parent)
            ViewType.Video.ordinal -> MediaSearchVideoViewHolder(parent)
            else -> throw IllegalStateException("Unsupported viewHolder type: $viewType")
        }
        // Each new holder gets the delegated adapter configuration before it is returned.
        configuration.applyTo(holder)
        return holder
    }
}

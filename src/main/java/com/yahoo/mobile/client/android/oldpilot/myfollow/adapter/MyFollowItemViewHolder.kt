/*
 * Binds one followed entry to a row and forwards its taps, follow-button results and bell actions
 * to the adapter. The handlers are set once in init and report adapterPosition at the moment of
 * the event, not the item, so the adapter must resolve the item itself. bind only pushes display
 * values and the item's id, type, name, image and alias into the child views. The follow button
 * and bell are optional, but the avatar, title and count views must exist in the layout.
 */
package com.yahoo.mobile.client.android.oldpilot.myfollow.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.follow.db.FollowState
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.model.NotificationFrequency
import com.valsatec.android.podcast.follow.view.FollowButton
import com.valsatec.android.podcast.follow.view.FollowCountView
import com.yahoo.mobile.client.android.abu.common.view.AvatarFallbackGenerator
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.BellView

class MyFollowItemViewHolder(
    view: View,
    onItemClickListener: (context: Context, position: Int) -> Unit,
    onFollowButtonClickedListener: (
        context: Context,
        position: Int,
        latestState: FollowState,
        isUpdatedSuccess: Boolean
    ) -> Unit,
    onBellButtonClickedListener: (context: Context, position: Int) -> Unit,
    onNotificationFrequencySelectedListener: (
        context: Context,
        position: Int,
        requestToNotiFrequency: NotificationFrequency
    ) -> Unit,
) : RecyclerView.ViewHolder(view) {

    /**
     * findViewById results are assigned to non-null properties, so a layout missing
     * channel_avatar, channel_title or channel_follow_count fails when the holder is constructed.
     */
    private val image: AvatarImageView = itemView.findViewById(R.id.channel_avatar)
    private val title: TextView = itemView.findViewById(R.id.channel_title)
    private val count: FollowCountView = itemView.findViewById(R.id.channel_follow_count)
    /**
     * These are nullable because the adapter's chosen layout may omit them, and every use goes
     * through ?. so such rows just skip them.
     */
    private val followButton: FollowButton? = itemView.findViewById(R.id.channel_follow_btn)
    private val bellButton: BellView? = itemView.findViewById(R.id.bell)

    init {
        view.setOnClickListener {
            // adapterPosition can be NO_POSITION after the row is removed, and the adapter's
            // wrapper filters that value out.
            onItemClickListener.invoke(it.context, adapterPosition)
        }
        followButton?.setClickedListener(object : FollowButton.OnClickedListener {
            // The id and type supplied by the button are dropped, and the adapter finds the item
            // by position instead.
            override fun onFollowButtonClicked(
                context: Context,
                id: String,
                type: FollowType,
                latestState: FollowState,
                isUpdatedSuccess: Boolean
            ) {
                onFollowButtonClickedListener.invoke(context, adapterPosition, latestState, isUpdatedSuccess)
            }
        })
        bellButton?.setClickedListener(object : BellView.OnBellClickListener {
            // The bell's id and type are likewise ignored, and only the context and position
            // travel on.
            override fun onBellClicked(context: Context, id: String, type: FollowType) {
                onBellButtonClickedListener.invoke(context, adapterPosition)
            }

            override fun onFrequencySelected(
                context: Context,
                id: String,
                type: FollowType,
                requestToNotiFrequency: NotificationFrequency
            ) {
                onNotificationFrequencySelectedListener.invoke(
                    context,
                    adapterPosition,
                    requestToNotiFrequency
                )
            }
        })
    }

    fun bind(item: MyFollowAdapterItem) {
        // Passes the image URL, which may be null, with a fallback drawable built from the name.
        // CAP_TERM types ask for the "hashtag" fallback and every other type for "entity".
        image.setImageURL(
            item.image,
            AvatarFallbackGenerator.getFallbackDrawable(
                image,
                item.name,
                if (item.type == FollowType.CAP_TERM) "hashtag" else "entity"
            )
        )
        // The name is parsed as HTML, so an entity such as &amp; in it shows as a plain & and tags
        // show as formatting.
        title.text = HtmlCompat.fromHtml(item.name, HtmlCompat.FROM_HTML_MODE_LEGACY)
        count.setCount(item.count)
        // Holders are reused, so bind gives every child view the new item's identity each time
        // instead of relying on earlier setup.
        count.setup(item.id, item.type, item.name, item.image, item.alias)
        followButton?.setup(item.id, item.type, item.name, item.image, item.alias)
        bellButton?.setup(item.id, item.type, item.name, item.image, item.alias)
    }
}

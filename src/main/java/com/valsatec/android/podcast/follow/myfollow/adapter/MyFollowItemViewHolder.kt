/*
 * Binds one followed entry to a row's image, title, count view and follow button, and forwards
 * clicks back to the adapter. Row clicks go through a ClickDispatcher, which reads the holder's
 * adapter position; follow-button results are passed on with that position and the new state.
 * Listeners are set once in init, while bind runs each time the row is reused for another item.
 */
package com.valsatec.android.podcast.follow.myfollow.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.follow.R
import com.valsatec.android.podcast.follow.db.FollowState
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.view.FollowButton
import com.valsatec.android.podcast.follow.view.FollowCountView

class MyFollowItemViewHolder(
    view: View,
    onItemClickListener: (context: Context, position: Int) -> Unit,
    onFollowButtonClickedListener:
        (context: Context, position: Int, followState: FollowState, isUpdatedSuccess: Boolean) -> Unit
) : RecyclerView.ViewHolder(view) {

    private val imageView: ImageView = view.findViewById(R.id.pct_follow_myfollow_item_image)
    private val titleView: TextView = view.findViewById(R.id.pct_follow_myfollow_item_title)
    private val countView: FollowCountView = view.findViewById(R.id.pct_follow_myfollow_item_count)
    private val followButton: FollowButton = view.findViewById(R.id.pct_follow_myfollow_item_button)

    companion object {
        const val ITEM_CLICK_KIND = 0
    }

    init {
        view.setOnClickListener(ClickDispatcher(ITEM_CLICK_KIND, onItemClickListener, this))
        followButton.setClickedListener(object : FollowButton.OnClickedListener {
            override fun onFollowButtonClicked(
                context: Context, id: String,
                type: FollowType, latestState: FollowState,
                isUpdatedSuccess: Boolean
            ) {
                // adapterPosition is read when the button reports, not when the row was bound, so
                // it follows moves in the list and is NO_POSITION once the row is detached.
                onFollowButtonClickedListener.invoke(context, adapterPosition, latestState, isUpdatedSuccess)
            }
        })
    }

    fun bind(item: MyFollowAdapterItem) {
        // The third argument is half the image's layout width, e.g. 96 gives 48f; only podcasts
        // get the error drawable, and other types pass null.
        PCTSdk.sConfig.imageLoader.loadImage(
            item.image, imageView, imageView.layoutParams.width / 2f,
            if (item.type == FollowType.PODCAST)
                ContextCompat.getDrawable(itemView.context, R.drawable.pct_core_ic_error) else null
        )

        // The name is parsed as HTML, so tags and entities in it are rendered rather than shown as
        // raw text.
        titleView.text = HtmlCompat.fromHtml(item.name, HtmlCompat.FROM_HTML_MODE_LEGACY)
        countView.setCount(item.count)
        countView.setup(item.id, item.type, item.name, item.image, item.alias)
        followButton.setup(item.id, item.type, item.name, item.image, item.alias)
    }
}

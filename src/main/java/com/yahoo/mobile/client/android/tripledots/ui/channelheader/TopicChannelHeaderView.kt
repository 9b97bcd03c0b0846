/*
 * Header for a topic channel that switches between an expanded state, where the title shows, and a
 * collapsed state, where the collapse group and optionally three avatars show. collapse and expand
 * set the three view states together. setAvatars stores whether avatars qualify so that a later
 * collapse can restore them, and it shows them at once only if the title is already hidden.
 */
package com.yahoo.mobile.client.android.tripledots.ui.channelheader

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class TopicChannelHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val avatarIvs: List<ImageView>
    private val memberCountTv: TextView
    private val titleTv: TextView
    private val collapseGroup: Group
    private val avatarGroup: Group

    /**
     * Remembers the last setAvatars outcome, because collapse needs it after the avatar group has
     * been hidden by expand.
     */
    private var shouldShowAvatars = false

    init {
        inflate(context, R.layout.tds_view_topic_channel_header, this)

        avatarIvs = listOf(
            findViewById(R.id.tds_topic_channel_header_avatar_1),
            findViewById(R.id.tds_topic_channel_header_avatar_2),
            findViewById(R.id.tds_topic_channel_header_avatar_3)
        )
        memberCountTv = findViewById(R.id.tds_topic_channel_header_member_count)
        titleTv = findViewById(R.id.tds_topic_channel_header_title)
        collapseGroup = findViewById(R.id.tds_topic_channel_header_collapse_group)
        avatarGroup = findViewById(R.id.tds_topic_channel_header_avatar_group)
        // Starts the count text from zero before any real count arrives.
        setMemberCount(0)
    }

    fun collapse() {
        titleTv.visibility = View.GONE
        collapseGroup.visibility = View.VISIBLE
        // Avatars reappear only if the last setAvatars call had enough URLs.
        avatarGroup.visibility = if (shouldShowAvatars) View.VISIBLE else View.GONE
    }

    fun expand() {
        titleTv.visibility = View.VISIBLE
        collapseGroup.visibility = View.GONE
        avatarGroup.visibility = View.GONE
    }

    fun hide() {
        // INVISIBLE keeps the group's space in the layout, and isCollapsed then returns false.
        collapseGroup.visibility = View.INVISIBLE
    }

    fun isCollapsed(): Boolean {
        return collapseGroup.visibility == View.VISIBLE
    }

    fun setAvatars(avatarUrls: List<String>) {
        // Needs at least as many URLs as slots (three). For example, two URLs hide the avatars,
        // while five URLs fill the three slots in order.
        shouldShowAvatars = avatarUrls.size >= avatarIvs.size
        avatarGroup.visibility =
            if (shouldShowAvatars && titleTv.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        if (shouldShowAvatars) {
            avatarUrls.take(avatarIvs.size).forEachIndexed { index, url ->
                avatarIvs[index].loadImage(
                    url,
                    listener = object : TDSImageLoader.SimpleStatusListener() {
                        override fun onLoadFailed(e: Throwable?) {
                            // On a failed load, that slot falls back to the default single avatar.
                            avatarIvs[index].setImageResource(R.drawable.tds_ic_channel_list_default_avatar_single)
                        }
                    }
                )
            }
        }
    }

    fun setMemberCount(count: Long) {
        memberCountTv.text = when {
            // A negative count is shown as 0.
            count < 0 -> context.getString(R.string.tds_drawer_header_thousands_people, 0)
            // From 10000 upward the value is passed as tens of thousands; for example, 25000
            // passes 2.5 to the ten-thousands string.
            count >= 10000 -> context.getString(
                R.string.tds_drawer_header_ten_thousands_people,
                count / 10000.0
            )
            else -> context.getString(R.string.tds_drawer_header_thousands_people, count)
        }
    }

    fun setTitle(text: String) {
        titleTv.text = text
    }

    fun show() {
        collapseGroup.visibility = View.VISIBLE
    }
}

/*
 * Shows announcements in a RecyclerView: an entry whose id is "footer" is drawn as a footer row,
 * and every other entry is drawn as an item row. The adapter holds one shared expandedStatus and
 * passes it into each item bind. While that status is COLLAPSE, the row at position 0 shows an
 * expand button and hides its subtitle. Missing titles, descriptions or rules are not fetched
 * here; binding asks for them through EventListener, and a later list that carries the values
 * makes the rows rebind. Clicks go through throttled listeners to the same EventListener.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.mango.Loader
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.ui.ChannelAnnouncement
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class AnnouncementAdapter :
    ListAdapterCompat<Announcement>(diffCallBack),
    ConfigurableAdapter by DefaultConfigurableAdapter() {
    /**
     * Each view holder is handed this listener when it is created and keeps that reference, so
     * setting a new listener later does not reach holders that already exist.
     */
    var listener: EventListener? = null
    /**
     * This is read on every item bind, but changing it does not redraw rows already on screen;
     * they show the new status only once they are rebound.
     */
    var expandedStatus: ChannelAnnouncement.ExpandedStatus =
        ChannelAnnouncement.ExpandedStatus.COLLAPSE

    override fun getItemViewType(position: Int): Int {
        // The footer is found by id alone, so an entry with id "footer" is drawn as a footer
        // wherever it sits in the list.
        return if (getItem(position).id == ANNOUNCEMENT_ID_FOOTER) VIEW_TYPE_FOOTER else VIEW_TYPE_ITEM
    }

    fun isCollapsed(): Boolean {
        return expandedStatus == ChannelAnnouncement.ExpandedStatus.COLLAPSE
    }

    fun isExpanded(): Boolean {
        return expandedStatus == ChannelAnnouncement.ExpandedStatus.EXPAND
    }

    /**
     * The count is the submitted list's size, so a footer row exists only if the submitted list
     * contains the footer entry.
     */
    override fun getItemCount() = currentList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        // The holder's class picks which bind runs, and the position is passed along so an item
        // knows whether it is the first row.
        when (holder) {
            is ItemViewHolder -> holder.bindData(
                position,
                data,
                expandedStatus
            )
            is FooterViewHolder -> holder.bindData(data)
            else -> {}
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than VIEW_TYPE_FOOTER falls back to an item row.
        return when (viewType) {
            VIEW_TYPE_FOOTER -> FooterViewHolder(parent, listener)
            VIEW_TYPE_ITEM -> ItemViewHolder(parent, listener)
            else -> ItemViewHolder(parent, listener)
        }
    }

    @SuppressLint("CheckResult")
    class ItemViewHolder(parent: ViewGroup, val listener: EventListener?) :
        RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_announcements)) {

        /**
         * These paddings are converted from dp once per holder: the collapsed first row gets 5dp
         * at the bottom, and every other case gets 13dp.
         */
        private val paddingTop = getDpInt(13)
        private val paddingBottomExpanded = getDpInt(13)
        private val paddingBottomCollapse = getDpInt(5)

        private val titleTv: TextView = itemView.findViewById(R.id.tds_tv_channel_announcement_title)
        private val subtitleTv: TextView =
            itemView.findViewById(R.id.tds_tv_channel_announcement_subtitle)
        private val expandIv: ImageView =
            itemView.findViewById(R.id.tds_tv_channel_announcement_expand)
        private val iconIv: ImageView = itemView.findViewById(R.id.tds_iv_channel_announcement_icon)
        private val loader: Loader = itemView.findViewById(R.id.tds_ldr_channel_announcement_Loader)

        fun bindData(
            position: Int,
            announcement: Announcement,
            expandedStatus: ChannelAnnouncement.ExpandedStatus
        ) {
            titleTv.text = announcement.title
            // Without a description, subtitleTv is cleared until the listener supplies one and
            // the item is rebound.
            if (announcement.description != null) {
                subtitleTv.text = announcement.description
            } else {
                subtitleTv.text = null
                // This request fires on every bind of an entry that has no description, so each
                // rebind before the description arrives sends it again.
                listener?.onAnnouncementRequestDescription(announcement)
            }

            // A title equal to REQUEST_EXTRA marks a placeholder: a loader takes the title's place
            // and the listener is asked for the real title.
            if (announcement.title == REQUEST_EXTRA) {
                loader.visibility = View.VISIBLE
                titleTv.visibility = View.GONE
                listener?.onAnnouncementRequestTitle(announcement)
            } else {
                titleTv.visibility = View.VISIBLE
                loader.visibility = View.GONE
            }

            // The click listener is set again on each bind so it captures this announcement rather
            // than one left from an earlier use of the holder.
            itemView.throttle.setOnClickListener {
                listener?.onAnnouncementClicked(announcement)
                listener?.onAnnouncementExpand(ChannelAnnouncement.ExpandedStatus.COLLAPSE)
            }

            // The icon is hidden first so a reused holder does not keep an earlier entry's icon
            // when this entry has no URL.
            iconIv.visibility = View.GONE
            announcement.icon?.url?.let { url ->
                iconIv.loadImage(url)
                iconIv.visibility = View.VISIBLE
            }

            // Only the first item shows the expand button while the list is collapsed
            if (position == 0 && expandedStatus == ChannelAnnouncement.ExpandedStatus.COLLAPSE) {
                itemView.setPadding(
                    0,
                    paddingTop,
                    0,
                    paddingBottomCollapse
                )
                expandIv.visibility = View.VISIBLE
                subtitleTv.visibility = View.GONE
                // The subtitle appears as soon as the button is tapped, before the listener's
                // status change causes a rebind.
                expandIv.throttle.setOnClickListener {
                    listener?.onAnnouncementExpand(ChannelAnnouncement.ExpandedStatus.EXPAND)
                    subtitleTv.visibility = View.VISIBLE
                }
            } else {
                // Every case other than the collapsed first row resets padding, hides the expand
                // button and shows the subtitle, which undoes the collapsed state when a holder is
                // reused.
                itemView.setPadding(
                    0,
                    paddingTop,
                    0,
                    paddingBottomExpanded
                )
                expandIv.visibility = View.GONE
                subtitleTv.visibility = View.VISIBLE
            }
        }
    }

    @SuppressLint("CheckResult")
    class FooterViewHolder(parent: ViewGroup, val listener: EventListener?) :
        RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_announcements_footer)) {

        private val expandIv: ImageView =
            itemView.findViewById(R.id.tds_iv_announcement_footer_expand)
        private val collapseTv: TextView =
            itemView.findViewById(R.id.tds_tv_announcement_collapse)
        private val ruleTv: TextView = itemView.findViewById(R.id.tds_tv_announcement_rule)

        /**
         * The footer's click listeners do not depend on the bound entry, so they are set once here
         * rather than on each bind.
         */
        init {
            expandIv.throttle.setOnClickListener {
                listener?.onAnnouncementExpand(ChannelAnnouncement.ExpandedStatus.COLLAPSE)
            }
            collapseTv.throttle.setOnClickListener {
                listener?.onAnnouncementExpand(ChannelAnnouncement.ExpandedStatus.COLLAPSE)
            }
        }

        fun bindData(footer: Announcement) {
            // A null title means the rules text has not been loaded yet. The request runs in the
            // lifecycle scope found through the view tree, and launchWhenCreated waits until that
            // lifecycle is at least CREATED. If the view is not yet attached, the request waits
            // until it is.
            if (footer.title==null) {
                if (ViewCompat.isAttachedToWindow(itemView)) {
                    itemView.findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenCreated {
                        listener?.onAnnouncementRequestRules()
                    }
                } else {
                    itemView.addOnAttachStateChangeListener(object :
                        View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                            // The attach listener removes itself on the first attach, so the
                            // request is sent once for this bind rather than on every later
                            // attach.
                            itemView.removeOnAttachStateChangeListener(this)
                            itemView.findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenCreated {
                                listener?.onAnnouncementRequestRules()
                            }
                        }

                        override fun onViewDetachedFromWindow(v: View) {}

                    })
                }
            }
            // The text is assigned even when the title is null, which clears rules text left from
            // an earlier bind.
            ruleTv.text = footer.title
        }
    }


    companion object {
        private const val VIEW_TYPE_ITEM = 1
        const val VIEW_TYPE_FOOTER = 2
        const val ANNOUNCEMENT_ID_FOOTER = "footer"
        const val REQUEST_EXTRA = "request_extra"

        /**
         * Items are matched by full equality, so an announcement whose title or description
         * changes is diffed as a removal plus an insertion, not as an update; contents are
         * compared by hash code.
         */
        private val diffCallBack = object : DiffUtil.ItemCallback<Announcement>() {
            override fun areItemsTheSame(oldItem: Announcement, newItem: Announcement): Boolean =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: Announcement, newItem: Announcement): Boolean =
                oldItem.hashCode() == newItem.hashCode()
        }
    }

    /**
     * Callbacks the adapter's rows use to report clicks and expand or collapse requests, and to
     * ask for data a bound entry lacks.
     */
    interface EventListener {
        fun onAnnouncementDelete(announcementIds: List<String>)
        fun onAnnouncementExpand(expandedStatus: ChannelAnnouncement.ExpandedStatus)
        fun onAnnouncementRequestTitle(announcement: Announcement)
        fun onAnnouncementRequestDescription(announcement: Announcement)
        fun onAnnouncementRequestRules()
        fun onAnnouncementClicked(announcement: Announcement)
    }
}

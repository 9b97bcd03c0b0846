/*
 * Maps integer RecyclerView view types to creator objects that inflate a layout and wrap it in the
 * matching view holder. The constants name the view types, and the init block fills a SparseArray
 * with a creator for each type it registers when the object is first used. An adapter passes the
 * parent, the view type and a Glide RequestManager to create, which looks up the creator and
 * delegates to it. registerCreator can add further types later, but each view type may be
 * registered only once.
 */
package com.yahoo.canvass.stream.ui.view.viewholder

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.yahoo.canvass.R
import com.yahoo.canvass.widget.trendingtags.ui.view.viewholder.TrendingTagsViewHolder

object MessageViewHolderFactory {

    /**
     * View type ids used as SparseArray keys; they must stay distinct, since a second registration
     * of the same id throws.
     */
    const val TEXT_MESSAGE_VIEWHOLDER_VIEW_TYPE = 0
    const val LINK_MESSAGE_VIEWHOLDER_VIEW_TYPE = 1
    const val IMAGE_MESSAGE_VIEWHOLDER_VIEW_TYPE = 2
    const val ARTICLE_MESSAGE_VIEWHOLDER_VIEW_TYPE = 3
    const val UNPOSTED_MESSAGE_VIEWHOLDER_VIEW_TYPE = 4
    const val TAB_VIEWHOLDER_VIEW_TYPE = 5
    const val TRENDING_TAGS_VIEWHOLDER_VIEW_TYPE = 6
    const val VIEW_NEWER_REPLIES_VIEWHOLDER_VIEW_TYPE = 7
    const val EMPTY_REPLIES_VIEWHOLDER_VIEW_TYPE = 8

    /**
     * Declared above the init block so it is already constructed when init registers creators;
     * Kotlin runs initializers in declaration order, so moved below init it would still be null
     * there.
     */
    private val creators = SparseArray<ViewHolderCreator<out RecyclerView.ViewHolder>>()

    init {
        registerCreator(TEXT_MESSAGE_VIEWHOLDER_VIEW_TYPE, TextMessageViewHolderCreator())
        registerCreator(LINK_MESSAGE_VIEWHOLDER_VIEW_TYPE, LinkMessageViewHolderCreator())
        registerCreator(IMAGE_MESSAGE_VIEWHOLDER_VIEW_TYPE, ImageMessageViewHolderCreator())
        registerCreator(UNPOSTED_MESSAGE_VIEWHOLDER_VIEW_TYPE, UnpostedMessageViewHolderCreator())
        registerCreator(TAB_VIEWHOLDER_VIEW_TYPE, TabViewHolderCreator())
        registerCreator(TRENDING_TAGS_VIEWHOLDER_VIEW_TYPE, TrendingTagsViewHolderCreator())
        registerCreator(VIEW_NEWER_REPLIES_VIEWHOLDER_VIEW_TYPE, ViewNewerRepliesViewHolderCreator())
        registerCreator(EMPTY_REPLIES_VIEWHOLDER_VIEW_TYPE, EmptyRepliesViewHolderCreator())
    }

    /**
     * Refuses to overwrite: a view type that already has a creator throws IllegalStateException,
     * so existing types cannot be replaced and only new ids can be added.
     */
    fun registerCreator(viewType: Int, creator: ViewHolderCreator<out RecyclerView.ViewHolder>) {
        if (creators.get(viewType) != null) {
            throw IllegalStateException("View type is already registered!")
        }
        creators.put(viewType, creator)
    }

    /**
     * Looks up the creator by view type; for an id that was never registered, get returns null and
     * the call fails with a NullPointerException rather than falling back to a default holder.
     */
    fun create(parent: ViewGroup, viewType: Int, requestManager: RequestManager): RecyclerView.ViewHolder {
        return creators.get(viewType).create(parent, requestManager)
    }

    /**
     * Each creator builds one kind of holder; the out variance lets creators of specific holder
     * types be stored together as ViewHolderCreator<out RecyclerView.ViewHolder>.
     */
    interface ViewHolderCreator<out VH : RecyclerView.ViewHolder> {
        fun create(parent: ViewGroup, requestManager: RequestManager): VH
    }

    class TextMessageViewHolderCreator : ViewHolderCreator<RecyclerView.ViewHolder> {
        override fun create(parent: ViewGroup, requestManager: RequestManager): RecyclerView.ViewHolder {
            // Inflates with attachToRoot false so the row gets the parent's layout params while
            // RecyclerView itself decides when to attach it.
            return TextMessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.canvass_text_comment_layout_view, parent, false),
                requestManager)
        }
    }

    class LinkMessageViewHolderCreator : ViewHolderCreator<RecyclerView.ViewHolder> {
        override fun create(parent: ViewGroup, requestManager: RequestManager): RecyclerView.ViewHolder {
            return LinkMessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.canvass_link_comment_layout_view, parent, false),
                requestManager)
        }
    }

    class ImageMessageViewHolderCreator : ViewHolderCreator<RecyclerView.ViewHolder> {
        override fun create(parent: ViewGroup, requestManager: RequestManager): RecyclerView.ViewHolder {
            return ImageMessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.canvass_image_comment_layout_view, parent, false),
                requestManager)
        }
    }

    class UnpostedMessageViewHolderCreator : ViewHolderCreator<RecyclerView.ViewHolder> {
        override fun create(parent: ViewGroup, requestManager: RequestManager): RecyclerView.ViewHolder {
            return UnpostedMessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.canvass_unposted_comment_view, parent, false),
                requestManager)
        }
    }

    class TabViewHolderCreator : ViewHolderCreator<RecyclerView.ViewHolder> {
        override fun create(parent: ViewGroup, requestManager: RequestManager): RecyclerView.ViewHolder {
            // This creator and the three below ignore requestManager, since their holders take
            // only the inflated view.
            return TabViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.canvass_tab_layout_row, parent, false))
        }
    }

    class TrendingTagsViewHolderCreator : ViewHolderCreator<RecyclerView.ViewHolder> {
        override fun create(parent: ViewGroup, requestManager: RequestManager): RecyclerView.ViewHolder {
            return TrendingTagsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.canvass_trending_tags_view, parent, false))
        }
    }

    class ViewNewerRepliesViewHolderCreator : ViewHolderCreator<RecyclerView.ViewHolder> {
        override fun create(parent: ViewGroup, requestManager: RequestManager): RecyclerView.ViewHolder {
            return ViewNewerRepliesTextViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.canvass_view_newer_replies_view, parent, false))
        }
    }

    class EmptyRepliesViewHolderCreator : ViewHolderCreator<RecyclerView.ViewHolder> {
        override fun create(parent: ViewGroup, requestManager: RequestManager): RecyclerView.ViewHolder {
            return EmptyRepliesViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.canvass_empty_replies_view, parent, false))
        }
    }
}

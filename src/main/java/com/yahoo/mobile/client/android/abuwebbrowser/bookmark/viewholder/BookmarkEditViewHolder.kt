/*
 * Binds a bookmark entry in edit mode, with the delete icon always shown. The icon area shows
 * either a drawable resource, or a remote image with the entry's letter as fallback. Unlike
 * BookmarkItemViewHolder, it installs no click handler on the row. bind writes only to the views
 * looked up in onCreate.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.bookmark.viewholder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.yahoo.mobile.client.android.abu.core.view.viewholder.ViewHolder
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions
import com.yahoo.mobile.client.android.abuwebbrowser.R

class BookmarkEditViewHolder(view: View) : ViewHolder<BookmarkItemViewHolder.Model, ViewHolder.Callbacks>(view) {
    private var ivDelete: ImageView? = null
    private var ivIcon: ImageView? = null
    private var tvIconText: TextView? = null
    private var tvName: TextView? = null
    /**
     * Title of the most recently bound model, kept so that the shared image callback shows the
     * current row's letter when a load fails.
     */
    private var iconTitle: String? = null

    private val requestListener = object : LoadOptions.OnViewLoadListener {
        override fun onSuccess(resource: Drawable?) {
            tvIconText?.setVisibility(View.GONE)
        }

        override fun onFailed(xp: Exception): Boolean {
            tvIconText?.setText(iconTitle)
            tvIconText?.setVisibility(View.VISIBLE)
            return false
        }
    }

    protected override fun onCreate(itemView: View?) {
        tvIconText = itemView?.findViewById(R.id.tvIconText)
        ivDelete = itemView?.findViewById(R.id.ivDelete)
        ivIcon = itemView?.findViewById(R.id.ivIcon)
        tvName = itemView?.findViewById(R.id.tvName)
    }

    override fun bind(model: BookmarkItemViewHolder.Model?) {
        if (null == model)
            return
        iconTitle = model.iconTitle
        // Views are reused across rows, so letter and delete visibility are reset on every bind.
        tvIconText?.setVisibility(View.GONE)
        ivDelete?.setVisibility(View.VISIBLE)
        // Add entries get the resource icon and their name directly.
        if (model.type == TYPE_ADD) {
            ivIcon?.setImageResource(model.icon)
            tvName?.setText(model.name)
        } else {
            // Zero means there is no resource icon: the letter shows at once and stays visible
            // until the remote image loads successfully.
            if (model.icon != 0) {
                ivIcon?.setImageResource(model.icon)
            } else {
                tvIconText?.setText(model.iconTitle)
                tvIconText?.setVisibility(View.VISIBLE)
                ivIcon?.let { icon ->
                    ImageLoader.load(model.iconUrl)
                            .centerCrop()
                            .placeholder(R.drawable.browser_bg_bookmark_default)
                            .error(R.drawable.browser_bg_bookmark_default)
                            .listener(requestListener)
                            .into(icon)
                }
            }
            tvName?.setText(model.name)
        }
    }

    companion object {
        @JvmStatic
        val TYPE_SHORTCUT = 0
        @JvmStatic
        val TYPE_ADD = 1
    }
}

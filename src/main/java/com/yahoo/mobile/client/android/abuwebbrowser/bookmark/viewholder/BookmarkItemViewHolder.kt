/*
 * Binds a bookmark or shortcut entry for normal browsing and forwards taps to the model. bind
 * first resets icon views left over from a recycled row. It then shows either a drawable resource
 * or a remote image whose load result toggles a letter placeholder. The nested Model is the
 * contract BookmarkItemModel implements.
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

import kotlin.jvm.JvmStatic

class BookmarkItemViewHolder(view: View) : ViewHolder<BookmarkItemViewHolder.Model, ViewHolder.Callbacks>(view) {
    private var ivDelete: ImageView? = null
    private var ivIcon: ImageView? = null
    private var tvIconText: TextView? = null
    private var tvName: TextView? = null
    /**
     * Updated on each bind so that requestListener, which is shared across binds, uses the current
     * row's letter when a load fails.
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

    override fun bind(model: Model?) {
        if (null == model) {
            return
        }
        iconTitle = model.iconTitle
        tvIconText?.setVisibility(View.GONE)
        // Clears any background left on the letter view before the row is reused.
        tvIconText?.setBackground(null)
        ivIcon?.setVisibility(View.VISIBLE)
        // Add entries set the icon resource and the name directly.
        if (model.type == TYPE_ADD) {
            ivIcon?.setImageResource(model.icon)
            tvName?.setText(model.name)
        } else {
            // A non-zero icon is a drawable resource. Zero switches to the letter plus remote
            // image path, where onSuccess hides the letter and onFailed shows iconTitle again.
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
        // Set on every bind, replacing the previous row's listener, so taps reach the currently
        // bound model.
        itemView.setOnClickListener { model.onClicked(itemView) }
    }

    /**
     * type is compared with TYPE_ADD, and icon is a drawable resource id where 0 means none; data
     * is not read by this holder.
     */
    interface Model {
        val name: String
        val data: String
        val iconTitle: String
        val type: Int
        val icon: Int
        val iconUrl: String
        fun onClicked(view: View)
    }

    companion object {
        @JvmStatic
        val TYPE_SHORTCUT = 0
        @JvmStatic
        val TYPE_ADD = 1
    }
}

/*
 * Shows a flat list of AccountInfo rows in a RecyclerView, using header views for group rows and
 * clickable views for item rows. getItemViewType picks the type from whether a row has an item,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the row to that
 * holder's bindData. Clicks on an item row are passed to the Callback as its authLevel, href and
 * openInBrowser. The list is replaced with setAccountInfoList or emptied with
 * clearAccountInfoList; neither method notifies the RecyclerView itself.
 */
package com.quatador.mobile.platform.phoenix.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.share.util.Util

internal open class AccountInfoAdapter(private val callback: Callback) : RecyclerView.Adapter<AccountInfoAdapter.AccountInfoViewHolder>() {
    /*To Indicate Account Info Item Clicked*/
    internal interface Callback {
        fun onAccountInfoItemClick(authLevel: String, uri: String, openInBrowser: Boolean)
    }

    @VisibleForTesting
    var accountInfoList: MutableList<AccountInfo> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountInfoViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Only types 1 and 2 come from getItemViewType, so the exception is reached only if an
        // unknown type is requested.
        return when (viewType) {
            VIEW_TYPE_ACCOUNT_GROUP -> {
                val groupMenuView =
                        layoutInflater.inflate(R.layout.phoenix_account_info_group, parent, false)
                AccountInfoGroupViewHolder(groupMenuView)
            }
            VIEW_TYPE_ACCOUNT_ITEM -> {
                val itemMenuView =
                        layoutInflater.inflate(R.layout.phoenix_account_info_item, parent, false)
                AccountInfoItemViewHolder(itemMenuView, this.callback)
            }
            else -> throw IllegalArgumentException("Invalid View Type")
        }
    }

    override fun onBindViewHolder(holder: AccountInfoViewHolder, position: Int) {
        holder.bindData(accountInfoList[position])
    }

    override fun getItemCount(): Int {
        return accountInfoList.size
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes to that list, or a clear
     * here, affect both.
     */
    internal open fun setAccountInfoList(accountInfoList: MutableList<AccountInfo>) {
        this.accountInfoList = accountInfoList
    }

    /**
     * A row counts as an item whenever item is non-null, whether or not group is also set.
     */
    override fun getItemViewType(position: Int): Int {
        return if (accountInfoList[position].item == null) {
            VIEW_TYPE_ACCOUNT_GROUP
        } else {
            VIEW_TYPE_ACCOUNT_ITEM
        }
    }

    /**
     * Empties the list in place, so a list passed to setAccountInfoList is emptied as well.
     */
    internal open fun clearAccountInfoList() = accountInfoList.clear()

    abstract class AccountInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bindData(info: Any)
    }

    class AccountInfoGroupViewHolder(view: View) : AccountInfoViewHolder(view) {
        internal val titleTextView: TextView = view.findViewById(R.id.phoenix_account_info_header)
        private val groupView: View = view.findViewById(R.id.account_info_group)

        override fun bindData(info: Any) {
            // Anything other than an AccountInfo is ignored, leaving the view as it was.
            if (info !is AccountInfo) {
                return
            }
            val title = info.group?.title
            titleTextView.text = title
            titleTextView.contentDescription = titleTextView.context.getString(R.string.phoenix_accessibility_heading) + " " + info.group?.title
            // An untitled group is reduced to the header height
            if (Util.isEmpty(info.group?.title)) {
                // The cast expects the group view to be laid out directly inside a RecyclerView.
                val layoutParams = groupView.layoutParams as RecyclerView.LayoutParams
                layoutParams.height = groupView.resources.getDimensionPixelSize(R.dimen.phoenix_account_info_header_height)
                groupView.layoutParams = layoutParams
            }
        }
    }

    class AccountInfoItemViewHolder(itemView: View, private val listener: Callback) : AccountInfoViewHolder(itemView) {
        @VisibleForTesting
        val titleTextView: TextView = itemView.findViewById(R.id.account_info_item_title)
        /**
         * Set on each bind; a click reads it at that moment, so the holder must be bound before
         * any click can be handled.
         */
        private lateinit var boundInfo: AccountInfo

        init {
            // The listener is registered once per holder; because it reads boundInfo when clicked,
            // a recycled holder reports the row it currently shows.
            itemView.setOnClickListener {
                // A row without an item ignores the click instead of calling the callback.
                val item = boundInfo.item ?: return@setOnClickListener
                listener.onAccountInfoItemClick(item.authLevel, item.href, item.openInBrowser)
            }
        }

        override fun bindData(info: Any) {
            if (info !is AccountInfo) {
                return
            }
            titleTextView.text = info.item?.title
            // The accessibility text is the title followed by the localized button label.
            titleTextView.contentDescription = info.item?.title + " " + titleTextView.context.getString(R.string.phoenix_accessibility_button)
            boundInfo = info
        }
    }

    companion object {
        /**
         * These values link getItemViewType to onCreateViewHolder: 1 for group rows, 2 for item
         * rows.
         */
        internal const val VIEW_TYPE_ACCOUNT_GROUP = 1
        internal const val VIEW_TYPE_ACCOUNT_ITEM = 2
    }
}

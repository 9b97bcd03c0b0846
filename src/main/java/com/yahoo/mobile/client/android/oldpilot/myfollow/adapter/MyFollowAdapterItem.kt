/*
 * Carries one followed entry's display data, plus the diff rules ListAdapter uses to match old and
 * new rows.
 */
package com.yahoo.mobile.client.android.oldpilot.myfollow.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.model.NotificationFrequency

data class MyFollowAdapterItem(
    val id: String,
    val type: FollowType,
    val name: String,
    val image: String?,
    val alias: String?,
    val count: Int,
    val notificationFrequency: NotificationFrequency
) {
    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MyFollowAdapterItem>() {
            // Identity needs both id and type to match, so an equal id under another type counts
            // as a different row.
            override fun areItemsTheSame(
                oldItem: MyFollowAdapterItem,
                newItem: MyFollowAdapterItem
            ): Boolean = oldItem.id == newItem.id && oldItem.type == newItem.type

            // Uses data-class equality over all seven fields, so a count going from 5 to 6 keeps
            // the row but triggers a rebind.
            override fun areContentsTheSame(
                oldItem: MyFollowAdapterItem,
                newItem: MyFollowAdapterItem
            ): Boolean =
                oldItem == newItem
        }
    }
}

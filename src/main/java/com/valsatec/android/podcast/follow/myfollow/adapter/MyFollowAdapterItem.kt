/*
 * Holds one followed entry shown as a row, with a diff callback that lets the list adapter match
 * rows across list updates and rebind only the ones that changed.
 */
package com.valsatec.android.podcast.follow.myfollow.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valsatec.android.podcast.follow.model.FollowType

data class MyFollowAdapterItem(
    val id: String,
    val type: FollowType,
    val name: String,
    val image: String?,
    val alias: String?,
    val count: Int
) {
    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MyFollowAdapterItem>() {
            override fun areItemsTheSame(oldItem: MyFollowAdapterItem, newItem: MyFollowAdapterItem): Boolean {
                // Identity needs both id and type, so the same id under two different FollowType
                // values counts as two separate rows.
                return oldItem.id == newItem.id && oldItem.type == newItem.type
            }

            override fun areContentsTheSame(oldItem: MyFollowAdapterItem, newItem: MyFollowAdapterItem): Boolean {
                // Compares every field, so a changed name, image or count on the same item is
                // rebound.
                return oldItem == newItem
            }
        }
    }
}

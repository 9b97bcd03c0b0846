package com.yahoo.mobile.client.android.libs.planeswalker.listing

import androidx.recyclerview.widget.RecyclerView

/**
 * Create a ViewHolder matcher to listen to all items that are children of the given [parentClass].
 *
 * For example, to listen to event from all view holders of class
 * `MyChildViewHolder : MyParentViewHolder`, use
 * ```
 * MyAdapterEventHub.childOf(MyParentViewHolder::class.java)
 * ```
 */
fun AdapterEventHub.childOf(
    parentClass: Class<out RecyclerView.ViewHolder>
): ViewHolderMatcher = ViewHolderMatcher.ChildOf(parentClass)

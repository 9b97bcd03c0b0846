@file:JvmName("ListingKt")

package com.yahoo.mobile.client.android.libs.planeswalker.listing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Inflates a view from a given layout resource into the parent without attaching it, and returns it.
 *
 * For example like this:
 *
 *     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
 *         = FooViewHolder(inflateItemView(parent, R.layout.foo))
 *
 * @param parent the parent the view's layout params are taken from
 * @param layoutResId layout resource id
 * @return a dynamically inflated View
 */
fun inflateItemView(parent: ViewGroup, @LayoutRes layoutResId: Int): View =
  LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)

/**
 * Key under which each item view stores its ViewHolderConfiguration; using a resource id keeps it
 * from clashing with other setTag keys on the same view.
 */
val tagForConfiguration: Int = R.id.listing_configurationData

/**
 * The receiver form of [inflateItemView], e.g. parent.inflateItemView(R.layout.foo)
 */
@JvmName("inflateItemViewInto")
fun ViewGroup.inflateItemView(@LayoutRes layoutResId: Int): View = inflateItemView(this, layoutResId)

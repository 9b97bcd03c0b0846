package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Inflates [layoutRes] against this parent, attached only when [attachToRoot] is set, then hands
 * the view to [addViewOperation], which places it.
 */
internal fun ViewGroup.inflate(
    @LayoutRes layoutRes: Int,
    attachToRoot: Boolean,
    addViewOperation: (View) -> Unit
): View = LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot).also(addViewOperation)

internal fun ViewGroup.inflate(@LayoutRes layoutRes: Int, addViewOperation: (View) -> Unit): View =
    inflate(layoutRes, false, addViewOperation)

/**
 * Inflates [layoutRes] for [parent] and places the view with this operation.
 */
internal fun ((View) -> Unit).createView(parent: ViewGroup, @LayoutRes layoutRes: Int): View =
    parent.inflate(layoutRes, false, this)

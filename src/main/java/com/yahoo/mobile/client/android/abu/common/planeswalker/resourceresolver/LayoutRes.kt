package com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Inflate a layout resource with [parent] as its layout parent, without attaching to it.
 */
fun @receiver:LayoutRes Int.inflate(parent: ViewGroup): View {
    // Passing the parent without attaching lets the layout's own layout params be applied while
    // the caller decides when to add the view.
    return LayoutInflater.from(parent.context).inflate(this, parent, false)
}

/**
 * Inflate a view from a layout resource
 */
fun @receiver:LayoutRes Int.inflate(context: Context = applicationContext()): View {
    val inflater = LayoutInflater.from(context)
    // With no parent, the root's layout_ params in the XML are dropped.
    return inflater.inflate(this, null)
}

/**
 * Inflate a layout resource and attach to the [parent].
 */
fun @receiver:LayoutRes Int.inflateTo(parent: ViewGroup): View {
    val inflater = LayoutInflater.from(parent.context)
    // Attaches to parent; the returned view is the parent, not the inflated root.
    return inflater.inflate(this, parent)
}

package com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Common view inflation setup
 */
fun @receiver:LayoutRes Int.inflate(
    parent: ViewGroup
): View = LayoutInflater.from(parent.context).inflate(this, parent, false)

/**
 * Common view inflation setup, without a parent
 */
fun @receiver:LayoutRes Int.inflate(
    context: Context = applicationContext()
): View = LayoutInflater.from(context).inflate(this, null)

/**
 * Common view inflation setup
 */
fun @receiver:LayoutRes Int.inflateTo(parent: ViewGroup): View =
    LayoutInflater.from(parent.context).inflate(this, parent)

/**
 * The plain call form of [inflate] with a parent, e.g. inflate(R.layout.foo, parent)
 */
@JvmName("inflateOf")
fun inflate(@LayoutRes layoutResId: Int, parent: ViewGroup): View = layoutResId.inflate(parent)

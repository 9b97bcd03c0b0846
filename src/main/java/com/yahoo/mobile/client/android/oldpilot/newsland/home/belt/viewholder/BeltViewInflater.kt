package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Inflates [layoutRes] against this parent without attaching it, then hands the view to
 * [addViewOperation], which places it (by default the belt holders add it to the parent).
 */
internal fun ViewGroup.inflate(@LayoutRes layoutRes: Int, addViewOperation: (View) -> Unit): View =
    LayoutInflater.from(context).inflate(layoutRes, this, false).also(addViewOperation)

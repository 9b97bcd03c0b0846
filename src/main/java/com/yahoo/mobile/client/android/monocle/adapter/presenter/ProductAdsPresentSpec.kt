/*
 * Optional background colour, background drawable and priority tag for one ad card.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductAdsPresentSpec(

    val highlightBgColor             : Int?       = null,

    val highlightBgDrawableResId     : Int?       = null,

    val priorityTagSpec : TagSpec? = null
)

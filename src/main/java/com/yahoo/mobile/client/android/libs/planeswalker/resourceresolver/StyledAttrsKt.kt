package com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver

import android.content.Context

/**
 * @return the [StyledAttrs] for this [Context]
 */
val Context.styledAttrs: StyledAttrs
    get() = StyledAttrs(this)

/**
 * The call forms of [styledAttrs], e.g. context.getStyledAttrs() and getStyledAttrs(context)
 */
@JvmName("styledAttrsOfReceiver")
fun Context.getStyledAttrs(): StyledAttrs = styledAttrs

@JvmName("styledAttrsOf")
fun getStyledAttrs(context: Context): StyledAttrs = context.styledAttrs

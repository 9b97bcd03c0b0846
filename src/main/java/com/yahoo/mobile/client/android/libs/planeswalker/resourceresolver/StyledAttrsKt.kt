package com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver

import android.content.Context

/**
 * @return the [StyledAttrs] for this [Context]
 */
val Context.styledAttrs: StyledAttrs
    get() = StyledAttrs(this)

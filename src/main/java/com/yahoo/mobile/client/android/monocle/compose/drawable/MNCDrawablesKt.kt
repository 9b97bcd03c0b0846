/*
 * Base light and dark drawable sets, which the Auction and Sas sets copy and extend.
 */
package com.yahoo.mobile.client.android.monocle.compose.drawable

import com.yahoo.mobile.client.android.monocle.R

/**
 * Only two icons are set here; the other fields stay 0.
 */
val MonocleLightDrawables = MNCDrawables(
    iconEmpty = R.drawable.ymnc_vt_ic_empty_sas_light,
    iconNoPic = R.drawable.ymnc_icon_nopic_light
)

val MonocleDarkDrawables = MNCDrawables(
    iconEmpty = R.drawable.ymnc_vt_ic_empty_sas_dark,
    iconNoPic = R.drawable.ymnc_icon_nopic_dark
)

/*
 * Builds Sas-themed light and dark drawable sets by copying the base Monocle sets and overriding
 * four resource IDs in each.
 */
package com.yahoo.mobile.client.android.monocle.compose.drawable

import com.yahoo.mobile.client.android.monocle.R

/**
 * iconEmpty repeats the base light value, so that override changes nothing.
 */
val SasLightDrawables = MonocleLightDrawables.copy(
    iconEmpty = R.drawable.ymnc_vt_ic_empty_sas_light,
    defaultImageForDd = R.drawable.ymnc_vt_dd_sas_bg,
    storeBadge = R.drawable.ymnc_vt_ic_store_badge_sas_light,
    storeIcon = R.drawable.ymnc_vt_ic_store_sas_light
)

/**
 * Of the overridden fields, only the background image matches the light set.
 */
val SasDarkDrawables = MonocleDarkDrawables.copy(
    iconEmpty = R.drawable.ymnc_vt_ic_empty_sas_dark,
    defaultImageForDd = R.drawable.ymnc_vt_dd_sas_bg,
    storeBadge = R.drawable.ymnc_vt_ic_store_badge_sas_dark,
    storeIcon = R.drawable.ymnc_vt_ic_store_sas_dark
)

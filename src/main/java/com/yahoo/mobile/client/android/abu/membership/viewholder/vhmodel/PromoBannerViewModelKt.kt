/*
 * Copies a PromoBanner's four fields one-to-one into its display model without any conversion.
 */
package com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel

import com.yahoo.mobile.client.android.abu.membership.model.PromoBanner

fun PromoBanner.toPromoBannerViewModel() = PromoBannerViewModel(
    link = link,
    backgroundImageURL = backgroundImageURL,
    dateStart = dateStart,
    dateFinish = dateFinish
)

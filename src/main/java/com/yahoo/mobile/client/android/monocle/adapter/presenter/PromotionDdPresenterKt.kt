/*
 * Promotion text helpers, exposed to Java as PromotionDdPresenterKt.
 */
@file:JvmName("PromotionDdPresenterKt")

package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion

private fun MNCPromotion.getCrossPromotionDescription(): String = "${string(R.string.ymnc_promotion_cross_promotion)}\n${getShortDescriptionWithoutDollar()}"

/**
 * Prefers the activity rules' short description, then the promotion's own, then an empty string,
 * and removes every dollar sign, so "Save $50" becomes "Save 50".
 */
internal fun MNCPromotion.getShortDescriptionWithoutDollar(): String = (activityRules?.shortDescription ?: shortDescription ?: "").replace("$", "")

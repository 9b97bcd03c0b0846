package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card

/**
 * Suspends nothing and returns at once, leaving both day states unchanged.
 */
suspend fun animCountAction() {
  // No counting animation is run for this case.
}

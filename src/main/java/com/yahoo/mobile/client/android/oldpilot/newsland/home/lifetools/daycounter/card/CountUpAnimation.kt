/*
 * Steps a target day count up from below toward the current days value, waiting animCountDelay
 * after each step.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

suspend fun countUpAnimation(
  animCountDiff: Int,
  animCountDelay: Long,
  days: MutableLongState,
  targetDays: MutableLongState,
) {
  for (i in animCountDiff..0) {
    // For animCountDiff -2, this sets base-2, base-1, then base.
    eventItemSetTargetDays(targetDays, eventItemDays(days) + i)
    delay(animCountDelay)
  }
}

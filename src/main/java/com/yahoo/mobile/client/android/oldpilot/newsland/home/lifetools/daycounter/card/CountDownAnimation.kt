/*
 * Steps a target day count down to the current days value, waiting animCountDelay between steps.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

suspend fun countDownAnimation(
  animCountDiff: Int,
  animCountDelay: Long,
  days: MutableLongState,
  targetDays: MutableLongState,
) {
  for (i in animCountDiff downTo 0) {
    // For animCountDiff 3, this sets base+3, base+2, base+1, then base.
    eventItemSetTargetDays(targetDays, eventItemDays(days) + i)
    delay(animCountDelay)
  }
}

/*
 * Extension helpers for the user profile screens: merging two LiveData streams, checking scroll
 * position, styling the status bar from an optional theme, and mapping a Boolean to a View
 * visibility constant; they share no state.
 */
package com.yahoo.canvass.userprofile.utils

import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.canvass.R
import com.yahoo.canvass.api.CustomTheme
import com.yahoo.canvass.stream.utils.ThemeUtils

internal fun <T, K, R> LiveData<T>.combineWith(
  liveData: LiveData<K>,
  combine: (T?, K?) -> R
): LiveData<R> {
  val result = MediatorLiveData<R>()

  // When either source fires, the result is recomputed from the current values of both, so combine
  // may get null for a stream that has not emitted yet.
  result.addSource(this) { t: T?->
    result.value = combine(value, liveData.value)
  }

  result.addSource(liveData) { k: K? ->
    result.value = combine(value, liveData.value)
  }

  return result
}

internal fun LinearLayoutManager.scrolledToTop(): Boolean =
    this.findFirstCompletelyVisibleItemPosition() == 0

internal fun Window.setStatusBarColor(customTheme: CustomTheme? = null) {
  clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
  addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

  // A theme whose statusBarColor is 0 gets a transparent bar over the gradient background; a null
  // theme uses the default color from ThemeUtils.
  if (customTheme != null && customTheme.statusBarColor == 0) {
    setStatusBarColor(ContextCompat.getColor(context, android.R.color.transparent))
    setBackgroundDrawable(ContextCompat.getDrawable(
        context,
        R.drawable.canvass_user_profile_gradient))
  } else {
    statusBarColor = ThemeUtils.getStatusBarColor(context)
  }
}

internal fun Boolean.toVisibleOrGone(): Int = if (this) View.VISIBLE else View.GONE

internal fun Boolean.toVisibleOrInvisible(): Int = if (this) View.VISIBLE else View.INVISIBLE

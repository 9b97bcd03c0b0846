/*
 * Renders one day-counter event row inside a lazy list, given its index into items. The row is
 * clickable and reports its event to onEventClicked, and only changes in its position are
 * animated. Every row shares the same showCountAnimation flag and onAnimationEnd callback.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.DayCounterEvent

class EventItemContent(
  private val items: List<DayCounterEvent>,
  private val onEventClicked: (DayCounterEvent) -> Unit,
  private val showCountAnimation: Boolean,
  private val onAnimationEnd: () -> Unit
) {

  @Composable
  fun invoke(scope: LazyItemScope, index: Int) {
    // An index outside items throws IndexOutOfBoundsException.
    val event = items[index]
    EventItem(
      modifier = with(scope) {
        Modifier.clickable {
          onEventClicked(event)
        }.animateItem(
          fadeInSpec = null,
          placementSpec = spring(
            stiffness = Spring.StiffnessMediumLow,
            visibilityThreshold = IntOffset.VisibilityThreshold,
          ),
          fadeOutSpec = null
        )
      },
      event = event,
      showCountAnimation = showCountAnimation,
      onAnimationEnd = onAnimationEnd,
    )
  }

}

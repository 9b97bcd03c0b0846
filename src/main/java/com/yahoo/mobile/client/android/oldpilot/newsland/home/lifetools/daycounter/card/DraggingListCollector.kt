/*
 * Passes each Boolean emitted to this collector straight to onDraggingList, in emission order.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card

import kotlinx.coroutines.flow.FlowCollector

class DraggingListCollector<T>(
  private val onDraggingList: (Boolean) -> Unit
) : FlowCollector<Boolean> {

  override suspend fun emit(value: Boolean) {
    onDraggingList(value)
  }
}

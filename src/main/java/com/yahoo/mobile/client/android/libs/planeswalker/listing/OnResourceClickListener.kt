package com.yahoo.mobile.client.android.libs.planeswalker.listing

import android.view.View

/**
 * Handles a click together with the resource (the data) bound to the clicked view-holder; it is
 * registered like any [OnViewHolderClickListener]. A holder with no bound data reports no click.
 */
interface OnResourceClickListener<T> : OnViewHolderClickListener {

  /**
   * Called when a view of a holder bound to [resource] has been clicked.
   */
  fun onResourceClick(view: View, resource: T)

  override fun onClicked(event: ViewHolderEvent) {
    val data = event.data ?: return
    @Suppress("UNCHECKED_CAST")
    onResourceClick(event.view, data as T)
  }
}

package com.yahoo.mobile.client.android.libs.planeswalker.listing

/**
 * Handle click action
 *
 */
fun interface OnViewHolderClickListener {

  /**
   * Called when a view has been clicked.
   *
   * @param event the view-holder clicked event
   */
  fun onClicked(event: ViewHolderEvent)
}

package com.yahoo.mobile.client.android.libs.planeswalker.listing

/**
 * Handle long click action
 *
 */
fun interface OnViewHolderLongClickListener {

  /**
   * Called when a view has been long clicked.
   *
   * @param event the view-holder long clicked event
   * @return true if the callback consumed the long click, false otherwise.
   */
  fun onLongClicked(event: ViewHolderEvent): Boolean
}

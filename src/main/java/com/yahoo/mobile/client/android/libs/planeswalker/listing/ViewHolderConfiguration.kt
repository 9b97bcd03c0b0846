/*
 * Holds state for one view-holder: its bound position and data, an optional state callback, nested
 * recycler views, and an event hub built around this configuration.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.listing

import androidx.recyclerview.widget.RecyclerView

class ViewHolderConfiguration constructor(val holder: RecyclerView.ViewHolder) {

  /**
   * Built with this configuration so the hub can read holder when it creates events.
   */
  val eventHub = ViewHolderEventHub(this)

  var position: Int? = null

  var data: Any? = null

  var stateCallback: ViewHolderStateCallback? = null

  var nestedRecyclerViews: List<RecyclerView>? = null

  /**
   * The setter call form, e.g. configuration.setNestedRecyclerViews(listOf(recyclerView))
   */
  @JvmName("setNestedRecyclerViewsOf")
  fun setNestedRecyclerViews(recyclerViews: List<RecyclerView>?) {
    nestedRecyclerViews = recyclerViews
  }
}

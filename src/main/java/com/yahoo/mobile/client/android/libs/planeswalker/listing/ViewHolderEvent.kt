package com.yahoo.mobile.client.android.libs.planeswalker.listing

import android.view.View
import androidx.recyclerview.widget.RecyclerView

data class ViewHolderEvent(

  /**
   * The view clicked
   */
  val view: View,

  /**
   * The view-holder on where the view exists
   */
  val holder: RecyclerView.ViewHolder,

  /**
   * The direct container view holder if any.
   *
   * For example, if the clicked view is in a view-holder that itself is the item of a horizontal carousel,
   * the carousel view-holder is `containerHolders.first()`.
   */
  val containerHolders: List<RecyclerView.ViewHolder> = mutableListOf()
) {
  /**
   * The data bound to [holder], as its configuration holds it.
   */
  val data: Any?
    get() = holder.configuration.data
}

/*
 * Shows an SMAdPlacement's ad as one RecyclerView row: create builds a bare full-width,
 * wrap-content FrameLayout, and bind puts the placement's ad view into it.
 */
package com.yahoo.mobile.client.android.oldpilot.membership

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement

class TaboolaAdViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

  companion object {
    fun create(parent: ViewGroup): TaboolaAdViewHolder {
      val layout = FrameLayout(parent.context)
      layout.layoutParams = ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
      )
      return TaboolaAdViewHolder(layout)
    }
  }

  fun bind(placement: SMAdPlacement) {
    val adView = placement.getAdForContainer(itemView as ViewGroup)
    // Old content is cleared only when a new ad view comes back; on null the container keeps
    // whatever it showed before.
    if (adView != null) {
      (itemView as ViewGroup).removeAllViews()
      (itemView as ViewGroup).addView(adView)
    }
  }
}

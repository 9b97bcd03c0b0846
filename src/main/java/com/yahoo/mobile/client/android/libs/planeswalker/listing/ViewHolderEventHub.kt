/*
 * Wraps clicks and long clicks on a holder's views into ViewHolderEvent objects and forwards them
 * to the AdapterEventHub set by dispatchTo; before that call, events are dropped.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.listing

import android.view.View
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle

class ViewHolderEventHub constructor(private val config: ViewHolderConfiguration) {

  private var adapterEventHub: AdapterEventHub? = null

  fun dispatchTo(eventHub: AdapterEventHub) {

    adapterEventHub = eventHub
  }

  fun setClickableViews(vararg views: View) {

    views.forEach { view ->
      view.throttle.setOnClickListener {
        adapterEventHub?.notifyViewClicked(
          ViewHolderEvent(view, config.holder)
        )
      }
    }
  }

  fun setLongClickableViews(vararg views: View) {

    views.forEach { view -> view.setOnLongClickListener {

      // Without a hub, returning false leaves the long click unconsumed.
      adapterEventHub?.notifyViewLongClicked(
        ViewHolderEvent(view, config.holder)
      ) ?: false
    } }
  }
}

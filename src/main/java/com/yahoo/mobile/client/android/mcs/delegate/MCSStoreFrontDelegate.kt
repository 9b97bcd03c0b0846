package com.yahoo.mobile.client.android.mcs.delegate

import com.yahoo.mobile.client.android.mcs.MCSStoreFrontProvider

/**
 * Interface to update StoreFront state in consumer App
 */
interface MCSStoreFrontDelegate {
  /**
   * Called when tab data changes
   */
  fun onTabDataChanged(tabData: MCSStoreFrontProvider.TabData)
}

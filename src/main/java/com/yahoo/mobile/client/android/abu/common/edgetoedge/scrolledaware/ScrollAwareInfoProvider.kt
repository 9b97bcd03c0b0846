/*
 * Holds a settable ScrollAwareEventListener and a possibly null current
 * ContentScrolledInfoProvider, with calls to start and refresh providing.
 */
package com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware

interface ScrollAwareInfoProvider {
    var scrollAwareEventListener: ScrollAwareEventListener?
    fun startProvideScrollAwareInfo()
    fun updateScrollAwareInfoProvider()

    val currentInfoProvider: ContentScrolledInfoProvider?
}

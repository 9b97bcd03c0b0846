/*
 * Internal holder that lazily creates one ItemPresentSpecFactory from the app property on first
 * access.
 */
package com.yahoo.mobile.client.android.monocle.compose

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.compose.presenter.ItemPresentSpecFactory

class MNCItemBuilder internal constructor(property: MNCAppProperty) {

    internal val itemSpecFactory by lazy { ItemPresentSpecFactory(property) }
}

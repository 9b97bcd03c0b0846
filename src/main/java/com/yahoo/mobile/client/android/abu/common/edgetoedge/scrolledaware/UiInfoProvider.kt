/*
 * Exposes the views used as masks; the list itself may be null.
 */
package com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware

import android.view.View

interface UiInfoProvider {
    val maskViews: List<View>?
}

/*
 * Forwards each AppBarLayout offset change, with the layout and its vertical offset, unchanged to
 * the static ContentScrolledHostUiHandler.onOffsetChanged handler.
 */
package com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        ContentScrolledHostUiHandler.onOffsetChanged(appBarLayout, i);
    }
}

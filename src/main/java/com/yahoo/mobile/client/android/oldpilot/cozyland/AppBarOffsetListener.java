/*
 * Routes AppBarLayout offset changes to a static handler on one of two fragments. The fragment is
 * chosen by the kind code given to the constructor, and the listener holds no state besides that
 * code and the fragment.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland;

import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.RushBuyFragment;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    // 0: CozylandFragment, otherwise RushBuyFragment
    public final int kind;
    /**
     * Must agree with kind: a CozylandFragment for 0 and a RushBuyFragment for any other value,
     * because onOffsetChanged casts it without checking.
     */
    public final Fragment fragment;

    public AppBarOffsetListener(Fragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override // com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener, com.google.android.material.appbar.AppBarLayout.BaseOnOffsetChangedListener
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The AppBarLayout and its vertical offset i pass through unchanged. Any kind other than
        // 0, such as 1 or -1, takes the RushBuyFragment branch.
        switch (this.kind) {
            case 0:
                CozylandFragment.onAppBarOffsetChanged((CozylandFragment) this.fragment, appBarLayout, i);
                return;
            default:
                RushBuyFragment.fadeHeaderOnOffset((RushBuyFragment) this.fragment, appBarLayout, i);
                return;
        }
    }
}

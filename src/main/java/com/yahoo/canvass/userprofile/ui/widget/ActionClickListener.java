/*
 * Routes a view click to one of five handlers chosen by an integer type fixed at construction.
 * Each case casts the shared receiver to the type that case expects, so receiver and type must be
 * paired correctly. A mismatch only shows up as a ClassCastException when the click arrives, not
 * when the listener is built.
 */
package com.yahoo.canvass.userprofile.ui.widget;

import android.view.View;

import com.yahoo.canvass.userprofile.ui.viewmodel.UserActivityMessageViewModel;
import com.yahoo.mobile.client.android.abu.common.popup.PopupDialogFragment;
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandFragment;
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreferencesearch.TabPreferenceSearchFragment;
import com.yahoo.mobile.client.android.oldpilot.update.InAppUpdateViewImpl;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object receiver;

    public ActionClickListener(Object receiver, int type) {
        this.type = type;
        this.receiver = receiver;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((UserActivityMessageViewModel) this.receiver).onMoreOptionsClicked();
                return;
            case 1:
                PopupDialogFragment.onRenderClick((PopupDialogFragment) this.receiver, view);
                return;
            case 2:
                NewslandFragment.onAddListenersClick((NewslandFragment) this.receiver, view);
                return;
            case 3:
                TabPreferenceSearchFragment.onRenderButtonClick((TabPreferenceSearchFragment) this.receiver, view);
                return;
            // Any type other than 0 to 3, negatives included, falls through here and needs the
            // receiver to be a Function0.
            default:
                InAppUpdateViewImpl.onReadyStateClick(view, (Function0) this.receiver);
                return;
        }
    }
}

/*
 * Routes one androidx Observer callback to one of two static handlers, chosen by an integer id
 * fixed at construction. Id 0 sends the value to NavigationBookmarkButton's bookmark-state
 * handler; other ids go to MyFollowViewModel's account handler.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar;

import androidx.lifecycle.Observer;

import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.yahoo.mobile.client.android.oldpilot.myfollow.MyFollowViewModel;

public final class DelegatingObserver implements Observer {

    public final int handlerId;
    public final Object target;

    public DelegatingObserver(Object target, int handlerId) {
        this.handlerId = handlerId;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onChanged(Object parameter) {
        switch(handlerId) {
            case 0: {
                NavigationBookmarkButton.onBookmarkStateChanged((NavigationBookmarkButton)target, (BookmarkStateData)parameter);
                break;
            }
            // Every id other than 0, negatives included, lands here, so target and parameter must
            // match that id or the casts throw ClassCastException.
            default: {
                MyFollowViewModel.onAccountChanged((MyFollowViewModel)target, (IAccount)parameter);
                break;
            }
        }
    }
}

/*
 * Dispatches each value this Observer receives to one of two static handlers, chosen by
 * subscriptionType. Type 0 passes the stored receiver as a MainActivity and the value as a
 * Boolean. Any other type passes them as a DisneylandFragment and a List.
 */
package com.yahoo.mobile.client.android.oldpilot.activity;

import androidx.lifecycle.Observer;

import com.yahoo.mobile.client.android.oldpilot.disneyland.presentation.DisneylandFragment;

import java.util.List;

/**
 * Observer that forwards changes to MainActivity or DisneylandFragment, depending on the subscription type.
 */
public final class ActivityObserverAdapter implements Observer {

    public static final int MAIN_ACTIVITY_FIRST_SCREEN_READY = 0;

    public final int subscriptionType;
    public final Object receiver;

    public ActivityObserverAdapter(Object receiver, int subscriptionType) {
        this.subscriptionType = subscriptionType;
        this.receiver = receiver;
    }

    @Override
    public void onChanged(Object o) {
        switch (subscriptionType) {
            case MAIN_ACTIVITY_FIRST_SCREEN_READY: {
                // A value that is not a Boolean, or a receiver that is not a MainActivity, throws
                // ClassCastException only at this point, not when the adapter is built.
                MainActivity.dispatchFirstScreenReadyState((MainActivity) receiver, (Boolean) o);
                break;
            }
            default: {
                DisneylandFragment.onTabsUpdatedForBackground((DisneylandFragment) receiver, (List) o);
                break;
            }
        }
    }

}

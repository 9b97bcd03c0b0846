/*
 * Turns one view click into one of two actions, chosen by the int given to the constructor.
 */
package com.yahoo.mobile.client.android.oldpilot.myfollow;

import android.view.View;

import com.yahoo.mobile.client.android.traffic.metro.StaticMetroFragment;

public final class MyFollowClickListener implements View.OnClickListener {
    public final int action;
    public MyFollowClickListener(int what) {
        action = what;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 goes to the login handler; every other value opens the timetable search, for
        // example 1 or -1.
        switch (action) {
            case 0:
                MyFollowFragment.onLogInClicked(view);
                return;
            default:
                StaticMetroFragment.openTimetableSearch(view);
                return;
        }
    }
}

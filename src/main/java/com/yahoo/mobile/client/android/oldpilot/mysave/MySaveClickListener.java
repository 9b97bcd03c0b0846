/*
 * Sends each click on its view to MySaveListFragment.onLoginClick.
 */
package com.yahoo.mobile.client.android.oldpilot.mysave;

import android.view.View;

public final class MySaveClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        MySaveListFragment.onLoginClick(view);
    }
}

package com.yahoo.mobile.client.android.apactv.common;

import android.view.View;

/**
 * A page with pull-to-refresh: it sets up its refresh layout from its view, reloads its content
 * on request and closes the refresh indicator when the load ends.
 */
public interface RefreshablePage {
    void doRefreshPage();

    void doneRefreshPage(boolean success);

    void initRefreshableLayout(View view);
}

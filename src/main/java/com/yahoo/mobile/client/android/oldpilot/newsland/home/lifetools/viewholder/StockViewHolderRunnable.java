/*
 * A Runnable whose only work is calling StockViewHolder.notifyPortfolioSettingsUpdated, so that
 * the call can be posted or scheduled.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder;

public final class StockViewHolderRunnable implements Runnable {
    public StockViewHolderRunnable() {}

    @Override public final void run() {
        StockViewHolder.notifyPortfolioSettingsUpdated();
    }
}

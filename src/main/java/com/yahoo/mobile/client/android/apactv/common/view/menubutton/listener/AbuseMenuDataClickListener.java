/*
 * Opens an abuse-report dialog for one item when its menu entry is clicked. The four identifiers
 * given at construction are packed into AbuseReportData and handed to AbuseReportFragment, which
 * is shown through the activity's support fragment manager.
 */
package com.yahoo.mobile.client.android.apactv.common.view.menubutton.listener;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.abu.core.view.menubutton.listener.OnMenuDataItemClickListener;
import com.yahoo.mobile.client.android.apactv.api.abuse.AbuseReportData;
import com.yahoo.mobile.client.android.apactv.common.fragment.AbuseReportFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Handle report abuse on item click
 */
public class AbuseMenuDataClickListener extends OnMenuDataItemClickListener {
    /**
     * These four values are passed unchanged into a new AbuseReportData on each click.
     */
    private String entityId;
    private String itemId;
    private String itemType;
    private String itemSource;

    public AbuseMenuDataClickListener(View view, Context context, String entityId, String itemId, String itemType, String itemSource) {
        super(view, context);
        this.entityId = entityId;
        this.itemId = itemId;
        this.itemType = itemType;
        this.itemSource = itemSource;
    }

    @Override
    public boolean onMenuItemClick(@NotNull MenuItem item) {
        // The dialog needs a FragmentActivity's fragment manager; with any other context nothing
        // is shown, and false reports the click as unhandled.
        if (getContext() instanceof FragmentActivity) {
            AbuseReportData abuseData = new AbuseReportData(entityId, itemId, itemType, itemSource);
            new AbuseReportFragment()
                    .setAbuseData(abuseData)
                    .show(((FragmentActivity) getContext()).getSupportFragmentManager(), "AbuseReportFragment");
            return true;
        } else {
            return false;
        }
    }
}

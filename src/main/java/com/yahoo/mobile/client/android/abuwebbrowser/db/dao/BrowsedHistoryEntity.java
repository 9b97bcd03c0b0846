/*
 * Row of the browsedHistory table keyed by browsedTime, so two visits recorded with the same time
 * share one row.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.db.dao;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "browsedHistory")
public class BrowsedHistoryEntity {

    @PrimaryKey @NonNull
    public long browsedTime;

    public String host;
    public String url;
    public String pageTitle;

    public String touchIconUrl;
}

/*
 * Room entity for the browserTab table, one row per tab.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.db.dao;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;

@Entity(tableName = "browserTab")
public class BrowserTabEntity {
    /**
     * Primary key; inserting another tab with the same createTabTime overwrites the stored one.
     */
    @PrimaryKey
    @NonNull
    public long createTabTime; // key
    public long lastOpenTime;
    public String lastPageTitle;
    public String lastPageImgUri;
    public ArrayList<String> urls;
    public String guid;
}

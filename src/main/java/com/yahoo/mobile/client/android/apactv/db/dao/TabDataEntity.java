package com.yahoo.mobile.client.android.apactv.db.dao;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A cached tab of the tv home, keyed by its id.
 */
@Entity(tableName = "tabData")
public class TabDataEntity {
    @PrimaryKey @NonNull public String id;
    public String title;
}

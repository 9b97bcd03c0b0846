/*
 * Holds one row per bookmark position. bookmarkOrder is the primary key, so a write at an existing
 * position replaces that bookmark.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.db.dao;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Persist bookmark data into the database
 */
@Entity(tableName = "bookmark")
public class BookmarkEntity {

    public String url;

    public String displayName;

    public String imgSrc;

    public String deeplink;

    @NonNull
    @PrimaryKey
    public long bookmarkOrder;
}

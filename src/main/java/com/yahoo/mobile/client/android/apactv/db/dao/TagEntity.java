package com.yahoo.mobile.client.android.apactv.db.dao;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * One tag of one stored video; a video with n tags has n rows of the same id.
 */
@Entity(tableName = "tags", primaryKeys = {"id", "tag"})
public class TagEntity {
    @NonNull public String id;
    @NonNull public String tag;
}

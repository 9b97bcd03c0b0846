package com.yahoo.mobile.client.android.apactv.db.dao;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * One watched video of one user: the key is the video id together with the user guid.
 */
@Entity(tableName = "vodHistory", primaryKeys = {"id", "guid"})
public class VodHistoryEntity {
    @NonNull public String id;
    @NonNull public String guid;
    public long viewed_time;
    public long updated_time;
    public String channelId;
    public String channelTitle;
    public String channelSubtitle;
    public String channelAvatar;
    public String channelAlias;
    public String category;
}

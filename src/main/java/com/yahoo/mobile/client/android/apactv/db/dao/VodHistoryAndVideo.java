package com.yahoo.mobile.client.android.apactv.db.dao;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/**
 * A history row with the video rows of the same id (empty when the video is not stored).
 */
public class VodHistoryAndVideo {
    @Embedded
    public VodHistoryEntity vodHistoryEntity;

    @Relation(parentColumn = "id", entityColumn = "id", entity = VideoEntity.class)
    public List<VideoEntity> videoEntities;
}

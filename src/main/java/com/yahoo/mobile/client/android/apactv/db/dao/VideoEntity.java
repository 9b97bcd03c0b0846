package com.yahoo.mobile.client.android.apactv.db.dao;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.content.Video;

import java.util.List;

/**
 * Room table of the videos the user watched, keyed by the video uuid. Image, streams and tags are
 * stored as text through Converters.
 */
@Entity(tableName = "video")
public class VideoEntity {
    @PrimaryKey @NonNull public String id;
    public String title;
    public String link;
    public String type;
    public long publishedAt;
    public String summary;
    public String summarySrc;
    public String category;
    public String publisher;
    public Image image;
    public String liveState;
    public long duration;
    public int viewCount;
    public int width;
    public int height;
    public List<Video.Stream> streams;
    public List<String> tags;
    public boolean isEpisode;
}

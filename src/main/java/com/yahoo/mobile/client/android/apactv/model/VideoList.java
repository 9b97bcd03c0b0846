/*
 * Declares what a video collection exposes: URL, id, title, avatar, videos, a follow flag, and a
 * raw data map with getter and setter.
 */
package com.yahoo.mobile.client.android.apactv.model;

import com.yahoo.mobile.client.android.apactv.model.content.Video;

import java.util.List;
import java.util.Map;

/**
 * Common accessors for collections of videos.
 */
public interface VideoList {
    String getUrl();

    String getUuid();

    String getTitle();

    Image getAvatar();

    List<Video> getVideos();

    boolean isFollowable();

    Map getDataMap();

    void setDataMap(Map dataMap);
}

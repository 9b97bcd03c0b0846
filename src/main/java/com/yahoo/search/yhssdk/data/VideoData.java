package com.yahoo.search.yhssdk.data;

/** One video result of a video search, as the video service lists it. */
public class VideoData {

    private final String id;
    private final String url;
    private final String thumbnailUrl;
    private final int height;
    private final int width;
    private final String displayUrl;
    private final String title;
    private final String description;
    private final String age;
    private final String duration;
    private final String trackingUrl;
    private boolean lastVideo;

    /**
     * @param duration the video's length as the service writes it (its "l" field), for example "3:45"
     */
    public VideoData(String id, String url, String thumbnailUrl, int height, int width, String displayUrl,
                     String title, String description, String age, String duration, String trackingUrl) {
        this.id = id;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.height = height;
        this.width = width;
        this.displayUrl = displayUrl;
        this.title = title;
        this.description = description;
        this.age = age;
        this.duration = duration;
        this.trackingUrl = trackingUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public String getDuration() {
        return duration;
    }

    public String getAge() {
        return age;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    /** Marks the last video of a result page. */
    public void setLastVideo(boolean lastVideo) {
        this.lastVideo = lastVideo;
    }
}

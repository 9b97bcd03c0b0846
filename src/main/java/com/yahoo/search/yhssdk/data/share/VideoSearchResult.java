/*
 * Holds one video search item as four strings (age, duration, title and URL), read and replaced
 * through plain getters and setters that store values as given, with no parsing or checks.
 */
package com.yahoo.search.yhssdk.data.share;

/**
 * Data structure for video search item.
 */

public class VideoSearchResult {

    private String age;
    private String duration;
    private String title;
    private String url;

    /**
     * The only constructor, so a URL argument is required at creation; age, duration and title
     * stay null until set.
     */
    public VideoSearchResult(final String url) {
        this.url = url;
    }

    public String getAge() {
        return age;
    }

    public String getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}

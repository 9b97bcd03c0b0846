/*
 * Holds the four text fields of one image search item (description, full photo URL, thumbnail URL
 * and title), each read and replaced through plain getters and setters that store values as given,
 * with no checks.
 */
package com.yahoo.search.yhssdk.data.share;

/**
 * Data structure for image search item.
 */

public class ImageSearchResult {

    private String description;
    private String photoUrl;
    private String thumbUrl;
    private String title;

    /**
     * Leaves every field null until a setter fills it.
     */
    public ImageSearchResult() {
    }

    /**
     * Sets only the photo URL; description, thumbnail and title stay null until set.
     */
    public ImageSearchResult(final String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

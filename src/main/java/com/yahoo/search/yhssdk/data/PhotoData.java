/*
 * Holds one image result; being Serializable lets an ArrayList of them travel as an intent extra.
 * The full constructor takes the photo, thumbnail, size, time and beacon URLs. The ImageResponse
 * constructor fills these from one service image, stamps the current time and adds the title,
 * description and source fields. Position and the last-image mark are only set through setters.
 */
package com.yahoo.search.yhssdk.data;

import android.net.Uri;

import com.yahoo.search.yhssdk.network.data.ImageResponse;

import java.io.Serializable;

/**
 * One image result of an image search: the full photo, its thumbnail with the thumbnail's size, where it
 * comes from, and its place in the result list.
 */
public class PhotoData implements Serializable {

    private String photoUrl;
    private int photoHeight;
    private int photoWidth;
    private String thumbnailUrl;
    private int thumbHeight;
    private int thumbWidth;
    private String size;
    /**
     * Milliseconds since the epoch; the ImageResponse constructor sets it to the moment the object
     * is built.
     */
    private long time;
    private String beaconViewUrl;
    private String beaconShareUrl;
    private String title;
    private String description;
    /**
     * The ImageResponse constructor sets this to the same imageUrl as photoUrl; setOrigPhotoUrl
     * can change it on its own.
     */
    private String origPhotoUrl;
    private String displayUrl;
    private String sourceUrl;
    /**
     * imgPos and lastImage stay 0 and false until their setters are called.
     */
    private int imgPos;
    private boolean lastImage;

    public PhotoData(String photoUrl, int photoHeight, int photoWidth, String thumbnailUrl, int thumbHeight,
                     int thumbWidth, String size, long time, String beaconViewUrl, String beaconShareUrl) {
        this.photoUrl = photoUrl;
        this.photoHeight = photoHeight;
        this.photoWidth = photoWidth;
        this.thumbnailUrl = thumbnailUrl;
        this.thumbHeight = thumbHeight;
        this.thumbWidth = thumbWidth;
        this.size = size;
        this.time = time;
        this.beaconViewUrl = beaconViewUrl;
        this.beaconShareUrl = beaconShareUrl;
    }

    /** An image of the image search service's answer. */
    public PhotoData(ImageResponse.ImageData image) {
        this(image.imageUrl, image.imageHeight, image.imageWidth, image.thumbUrl, image.thumbHeight,
                image.thumbWidth, image.originSize, System.currentTimeMillis(), image.beaconViewUrl,
                image.beaconShareUrl);
        this.title = image.title;
        this.description = image.description;
        this.origPhotoUrl = image.imageUrl;
        this.displayUrl = image.host;
        this.sourceUrl = image.sourceUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Returns the same value as getThumbnailUrl.
     */
    public String getThumbUrl() {
        return thumbnailUrl;
    }

    /** The thumbnail URL with its characters escaped, as image loaders want it. */
    public String getEscapedThumbnailUrl() {
        return thumbnailUrl == null ? null : Uri.encode(thumbnailUrl, ":/?&=%#@+,;");
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOrigPhotoUrl(String origPhotoUrl) {
        this.origPhotoUrl = origPhotoUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setImgPos(int imgPos) {
        this.imgPos = imgPos;
    }

    public void setLastImage(boolean lastImage) {
        this.lastImage = lastImage;
    }
}

package com.yahoo.android.slideshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.share.util.Util;

/**
 * Image data model
 */
public class Image implements Parcelable {
    public static final String TAG_ORIGINAL = "original";
    public static final String TAG_ORIGINAL_SIZE = "size=original";

    public static final String TAG_EXTRA_LARGE_SIZE = "ios:size=extra_large";
    public static final String TAG_SQUARE_EXTRA_LARGE_SIZE = "ios:size=square_extra_large";

    private int height;
    private int width;
    private String url;
    private String[] tags;

    /**
     * Method to check if image contains passed in tag
     *
     * @param tag tag to search
     * @return boolean to indicate the search result
     */
    private boolean containsTag(String tag) {
        // Every tag is compared, so a matching tag in any position is found.
        if (!Util.isEmpty(tags)) {
            for (String t : tags) {
                if (tag.equals(t)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Helper method to find the best image
     *
     * @param images image array
     * @return one of the images
     */
    public static Image getBestImage(Image[] images) {
        // Extra-large wins over original-size wherever each sits in the array; among several
        // extra-large images the last one is kept.
        Image max = null;
        Image originalImage = null;
        if (!Util.isEmpty(images)) {
            for (Image image : images) {
                if (image.isExtraLargeSize()) {
                    max = image;
                } else if (image.isOriginalSize()) {
                    // Among several original-size images the last one is kept, and it is used only
                    // when no extra-large image exists.
                    originalImage = image;
                }
            }

            if (max == null) {
                max = originalImage;
            }
        }
        // Null when the array is null or empty, or when no image carries either size tag.
        return max;
    }

    /**
     * Static method to parse the HiRes Thumb image from a list of image assets.
     *
     * @param images An array of image assets
     * @return An Image object for the HiRes Thumb image
     */
    public static Image getThumbnailImage(Image[] images) {
        Image thumbImage = null;
        if (!Util.isEmpty(images)) {
            for (Image image : images) {
                // The last square extra-large image wins; null when there is none.
                if (image.isSquareExtraLargeSize()) {
                    thumbImage = image;
                }
            }
        }
        return thumbImage;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public boolean isExtraLargeSize() {
        return containsTag(TAG_EXTRA_LARGE_SIZE);
    }

    public boolean isOriginal() {
        return containsTag(TAG_ORIGINAL);
    }

    public boolean isOriginalSize() {
        return containsTag(TAG_ORIGINAL_SIZE);
    }

    /**
     * Method to determine if this Image object represents the HiRes Thumb image.
     *
     * @return Boolean indicating if this Image represents the HiRes Thumb image
     */
    public boolean isSquareExtraLargeSize() {
        return containsTag(TAG_SQUARE_EXTRA_LARGE_SIZE);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        // This value is returned as is and does not affect the write or read order.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int writeFlags) {
        // Fields are written as height, width, url, tags; the private Parcel constructor must read
        // them back in this same order.
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeString(url);
        dest.writeStringArray(tags);
    }

    //////////////////////////////////////////////////////////////
    // region - Parcelable
    //////////////////////////////////////////////////////////////
    public static final Creator<Image> CREATOR = new Creator() {
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
    //////////////////////////////////////////////////////////////
    // endregion - Parcelable
    //////////////////////////////////////////////////////////////

    public Image() {
    }

    private Image(Parcel in) {
        height = in.readInt();
        width = in.readInt();
        url = in.readString();
        // A null tag array written by writeStringArray comes back as null, which containsTag
        // treats as having no tags.
        tags = in.createStringArray();
    }
}

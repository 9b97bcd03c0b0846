package com.yahoo.android.slideshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Slideshow image data model
 */
public class SlideShowElement implements Parcelable {
    protected String headline;
    protected String caption;
    protected String providerName;
    protected Image[] images;
    /**
     * When this is set it takes precedence over the images array in getImage.
     */
    protected Image imageCache; // cache the one we select, when new SlideShowElement is decoded from content

    public SlideShowElement() {
    }

    public String getCaption() {
        return caption;
    }

    public String getHeadline() {
        return headline;
    }

    public Image getImage() {
        // A cached image overrides getBestImage even if the images array changes later.
        if (imageCache != null) {
            return imageCache;
        }
        return Image.getBestImage(images);
    }

    /**
     * Returns the image url to be downloaded
     *
     * @return Image url
     */
    public String getImageUrl() {
        Image image = getImage();
        return image != null ? image.getUrl() : null;
    }

    public String getProviderName() {
        return providerName;
    }

    /**
     * Returns the thumbnail image to be downloaded
     *
     * @return thumbnail image url
     */
    public String getThumbnailImageUrl() {
        // The thumbnail is always taken from the images array and never from imageCache.
        Image image = Image.getThumbnailImage(images);
        return image != null ? image.getUrl() : null;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    // use this to cache the one we selected, for example, when new SlideShowElement is decoded from content
    public void setImageCache(Image imageCache) {
        this.imageCache = imageCache;
    }

    public void setImages(Image[] images) {
        this.images = images;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    // region parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headline);
        dest.writeString(caption);
        dest.writeString(providerName);
        // The images array and imageCache are written in this order and must be read back in the
        // same order.
        dest.writeTypedArray(images, flags);
        dest.writeParcelable(imageCache, flags);
    }


    protected SlideShowElement(Parcel dest) {
        headline = dest.readString();
        caption = dest.readString();
        providerName = dest.readString();
        images = dest.createTypedArray(Image.CREATOR);
        // This may be null when no cache image was set.
        imageCache = dest.readParcelable(SlideShowElement.class.getClassLoader());
    }

    /**
     * Subclasses must declare their own CREATOR, or unparceling through this one yields a plain
     * SlideShowElement.
     */
    public static final Creator<SlideShowElement> CREATOR = new Creator<SlideShowElement>() {
        @Override
        public SlideShowElement createFromParcel(Parcel source) {
            return new SlideShowElement(source);
        }

        @Override
        public SlideShowElement[] newArray(int size) {
            return new SlideShowElement[size];
        }
    };
    // endregion

}

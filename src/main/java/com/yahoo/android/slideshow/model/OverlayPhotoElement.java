/*
 * Extends the parcelable slideshow element with details of the message a photo came from: sender,
 * snippet, subject, time, message id, download URL, file type and size. Plain getters and setters
 * hold the values, and writeToParcel and the private Parcel constructor move them across a Parcel.
 * Both sides handle the parent's fields first through super, then the eight photo fields in one
 * fixed order, so the two must change together. The class needs its own CREATOR because the
 * inherited one would rebuild only a plain SlideShowElement.
 */
package com.yahoo.android.slideshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class OverlayPhotoElement extends SlideShowElement {
    protected String mPhotoSender;
    protected String mPhotoSnippet;
    protected String mPhotoSubject;
    protected String mPhotoTime;
    protected long mPhotoMessageId;
    protected String mPhotoDownloadUrl;
    protected String mPhotoFileType;
    /**
     * Ids and sizes are longs that stay 0 when never set, and a reader cannot tell that apart from
     * a real zero.
     */
    protected long mPhotoFileSize;

    public String getPhotoDownloadUrl() {
        return mPhotoDownloadUrl;
    }

    public long getPhotoFileSize() {
        return mPhotoFileSize;
    }

    /**
     * May be null; writeString and readString carry a null through the parcel unchanged.
     */
    @Nullable
    public String getPhotoFileType() {
        return mPhotoFileType;
    }

    public long getPhotoMessageId() {
        return mPhotoMessageId;
    }

    public String getPhotoSender() {
        return mPhotoSender;
    }

    public String getPhotoSnippet() {
        return mPhotoSnippet;
    }

    public String getPhotoSubject() {
        return mPhotoSubject;
    }

    public String getPhotoTime() {
        return mPhotoTime;
    }

    public void setPhotoDownloadUrl(String photoDownloadUrl) {
        mPhotoDownloadUrl = photoDownloadUrl;
    }

    public void setPhotoFileSize(long photoFileSize) {
        mPhotoFileSize = photoFileSize;
    }

    public void setPhotoFileType(@Nullable String photoFileType) {
        mPhotoFileType = photoFileType;
    }

    public void setPhotoMessageId(long photoMessageId) {
        mPhotoMessageId = photoMessageId;
    }

    public void setPhotoSender(String photoSender) {
        mPhotoSender = photoSender;
    }

    public void setPhotoSnippet(String photoSnippet) {
        mPhotoSnippet = photoSnippet;
    }

    public void setPhotoSubject(String photoSubject) {
        mPhotoSubject = photoSubject;
    }

    public void setPhotoTime(String photoTime) {
        mPhotoTime = photoTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first, matching the super(dest) call in the parcel constructor; swapping
        // either one would shift every later field read.
        super.writeToParcel(dest, flags);
        dest.writeString(mPhotoSender);
        dest.writeString(mPhotoSnippet);
        dest.writeString(mPhotoSubject);
        dest.writeString(mPhotoTime);
        dest.writeLong(mPhotoMessageId);
        dest.writeString(mPhotoDownloadUrl);
        dest.writeString(mPhotoFileType);
        dest.writeLong(mPhotoFileSize);
    }

    /**
     * Parcel calls newArray when it rebuilds typed arrays of this class.
     */
    public static final Parcelable.Creator<OverlayPhotoElement> CREATOR = new Parcelable.Creator<OverlayPhotoElement>() {
        public OverlayPhotoElement createFromParcel(Parcel dest) {
            return new OverlayPhotoElement(dest);
        }

        public OverlayPhotoElement[] newArray(int size) {
            return new OverlayPhotoElement[size];
        }
    };

    public OverlayPhotoElement() {
    }

    private OverlayPhotoElement(Parcel dest) {
        // Reads the headline, caption, provider, images and cached image before the photo fields,
        // mirroring writeToParcel.
        super(dest);
        mPhotoSender = dest.readString();
        mPhotoSnippet = dest.readString();
        mPhotoSubject = dest.readString();
        mPhotoTime = dest.readString();
        mPhotoMessageId = dest.readLong();
        mPhotoDownloadUrl = dest.readString();
        mPhotoFileType = dest.readString();
        mPhotoFileSize = dest.readLong();
    }
}

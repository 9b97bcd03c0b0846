/*
 * Slideshow element carrying canvas identifiers, menu entries, comment count, owner id and an
 * optional RatingState on top of SlideShowElement, and able to travel through a Parcel.
 * writeToParcel and the Parcel constructor each let the parent handle its part first, then handle
 * their own fields in one fixed order. Any change to one side must be mirrored on the other and in
 * the subclass, which appends its fields after these.
 */
package com.yahoo.mobile.client.android.slideshow

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.android.slideshow.model.SlideShowElement
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData
import com.yahoo.mobile.client.android.ratingview.model.RatingState
import java.util.ArrayList

open class ImageSlideshowElement : SlideShowElement {
    var canvasId: String? = null
    var canvassUrl: String? = null
    var canvasTitle: String? = null
    var canvasNamespace: String = ""
    var menuDatas: List<MenuData> = ArrayList()
    var commentCount: Int = 0
    var targetOwnerId: String? = null
    var ratingState: RatingState? = null

    constructor(
        canvasId: String?,
        canvassUrl: String?,
        canvasTitle: String,
        canvasNamespace: String,
        menuDatas: List<MenuData>,
        caption: String,
        headline: String,
        providerName: String,
        commentCount: Int,
        targetOwnerId: String?,
        ratingState: RatingState?
    ) {
        this.canvasId = canvasId
        this.canvassUrl = canvassUrl
        this.canvasTitle = canvasTitle
        this.canvasNamespace = canvasNamespace
        this.menuDatas = menuDatas
        this.commentCount = commentCount
        // caption, headline and providerName are inherited from SlideShowElement rather than
        // declared here.
        this.caption = caption
        this.headline = headline
        this.providerName = providerName
        this.targetOwnerId = targetOwnerId
        this.ratingState = ratingState
    }

    /**
     * Accepts SlideshowImage arrays and hands them straight to the parent's setImages.
     */
    fun setImages(images: Array<SlideshowImage>) {
        super.setImages(images)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(canvasId)
        dest.writeString(canvassUrl)
        dest.writeString(canvasTitle)
        dest.writeString(canvasNamespace)
        dest.writeList(menuDatas)
        dest.writeInt(commentCount)
        dest.writeString(targetOwnerId)
        // A null ratingState is written as a null marker, so readParcelable gives back null.
        dest.writeParcelable(ratingState, flags)
    }

    // Constructor to read from Parcel for parcelable object creation
    constructor(parcel: Parcel) : super(parcel) {
        canvasId = parcel.readString()
        canvassUrl = parcel.readString()
        canvasTitle = parcel.readString()
        // readString can return null, and canvasNamespace is non-null, so it falls back to an
        // empty string.
        canvasNamespace = parcel.readString() ?: ""
        // Property initializers have run by now, so menuDatas is an empty ArrayList that readList
        // fills in place.
        parcel.readList(menuDatas, MenuData::class.java.classLoader)
        commentCount = parcel.readInt()
        targetOwnerId = parcel.readString()
        ratingState = parcel.readParcelable(RatingState::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageSlideshowElement> {
        override fun createFromParcel(source: Parcel): ImageSlideshowElement {
            return ImageSlideshowElement(source)
        }

        override fun newArray(size: Int): Array<ImageSlideshowElement?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Slideshow element that adds red price, gray price and product URL strings to
 * ImageSlideshowElement and carries them through a Parcel. The three extra fields are written
 * after everything the parent writes and read back in that same order, so parent and child
 * sequences must stay matched.
 */
package com.yahoo.mobile.client.android.slideshow

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData
import com.yahoo.mobile.client.android.ratingview.model.RatingState

class EcImageSlideshowElement : ImageSlideshowElement {
    var redPrice: String? = null
    var grayPrice: String? = null
    var productUrl: String? = null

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
        redPrice: String?,
        grayPrice: String?,
        productUrl: String?,
        targetOwnerId: String?,
        ratingState: RatingState?
    ) : super(canvasId, canvassUrl, canvasTitle, canvasNamespace, menuDatas, caption, headline, providerName, commentCount, targetOwnerId, ratingState) {

        this.redPrice = redPrice
        this.grayPrice = grayPrice
        this.productUrl = productUrl
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Parent fields go first, matching the super(parcel) call in the reading constructor.
        super.writeToParcel(dest, flags)
        dest.writeString(redPrice)
        dest.writeString(grayPrice)
        dest.writeString(productUrl)
    }

    // Constructor to read from Parcel for parcelable object creation
    constructor(parcel: Parcel) : super(parcel) {
        // Read order must equal the write order in writeToParcel, or values land in the wrong
        // fields.
        redPrice = parcel.readString()
        grayPrice = parcel.readString()
        productUrl = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android looks
     * up; createFromParcel delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<EcImageSlideshowElement> {
        override fun createFromParcel(source: Parcel): EcImageSlideshowElement {
            return EcImageSlideshowElement(source)
        }

        override fun newArray(size: Int): Array<EcImageSlideshowElement?> {
            return arrayOfNulls(size)
        }
    }
}

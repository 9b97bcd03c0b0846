/*
 * Holds a slide-show total and its ordered images. It is built either from a JSON object's
 * "slideshow_count" and "slideshow" array or restored from a Parcel. writeToParcel writes its
 * fields after the superclass part, in the same order the Parcel constructor reads them.
 */
package com.yahoo.mobile.client.android.apactv.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class SlideShow : BaseModel {

    companion object CREATOR : Parcelable.Creator<SlideShow> {
        override fun createFromParcel(parcel: Parcel): SlideShow {
            return SlideShow(parcel)
        }

        override fun newArray(size: Int): Array<SlideShow?> {
            return arrayOfNulls(size)
        }
    }

    var totalCount: Int = 0
    var images: ArrayList<Image> = ArrayList()

    constructor(jsonObject: JSONObject) : super(jsonObject) {
        // getInt and getJSONArray throw when their key is missing, so both keys are required for
        // construction to succeed.
        totalCount = jsonObject.getInt("slideshow_count")
        val images = jsonObject.getJSONArray("slideshow")
        val len = images.length()
        for (i in 0 until len) {
            this.images.add(Image(images.getJSONObject(i)))
        }
    }

    constructor(parcel: Parcel) : super(parcel) {
        totalCount = parcel.readInt()
        // The superclass constructor has already consumed its own fields at this point. If the
        // typed list reads back as null, images simply stays empty.
        parcel.createTypedArrayList(Image.CREATOR)?.let { images.addAll(it) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(totalCount)
        parcel.writeTypedList(images)
    }

    override fun describeContents(): Int {
        return 0
    }
}

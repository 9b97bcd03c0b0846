package com.yahoo.mobile.client.android.apactv.common.view.menubutton

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.MenuItem.OnMenuItemClickListener
import android.view.View

import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData

/**
 * Menu button item data.
 * Depending on menu button behaviour, caller can have two options.
 * 1. Render the item without an onclick handler.
 * 2. Render the item and provide an onclick handler.
 */
class GenericMenuData: MenuData {

    var itemClickListener: OnMenuItemClickListener? = null

    constructor(title: String?, id: Int, listener: OnMenuItemClickListener? = null) : super(title, id) {
        itemClickListener = listener
    }

    /**
     * Both arguments are ignored; null here means the item renders without a click handler.
     */
    override fun createOnclickListener(rootView: View?, context: Context?): OnMenuItemClickListener? {
        return itemClickListener
    }

    /**
     * Only the superclass fields are written; itemClickListener is not parcelled.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents() = 0

    /**
     * Reads title then id, so the superclass must write them in that order; the click listener is
     * never parcelled and comes back null.
     */
    constructor(source: Parcel) : this(source.readString(), source.readInt())

    companion object CREATOR : Parcelable.Creator<GenericMenuData> {
        override fun createFromParcel(parcel: Parcel): GenericMenuData {
            return GenericMenuData(parcel)
        }

        override fun newArray(size: Int): Array<GenericMenuData?> {
            return arrayOfNulls(size)
        }
    }
}

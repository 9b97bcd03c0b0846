/*
 * Copies a theme by round-tripping it through a Parcel: write it, rewind to position zero, read it
 * back with the class's loader, then recycle the parcel.
 */
package com.yahoo.mobile.client.android.monocle.model.smartcollection

import android.os.Parcel

fun MNCSmartCollectionTheme.clone(): MNCSmartCollectionTheme {
    val parcel = Parcel.obtain()

    parcel.writeValue(this)
    parcel.setDataPosition(0)

    val myClone = parcel.readValue(MNCSmartCollectionTheme::class.java.classLoader) as MNCSmartCollectionTheme

    parcel.recycle()
    return myClone
}

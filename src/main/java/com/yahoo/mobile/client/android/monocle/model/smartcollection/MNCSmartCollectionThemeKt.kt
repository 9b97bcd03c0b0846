/*
 * Adds a clone extension that copies a theme by writing it to a Parcel and reading it back.
 */
@file:JvmName("MNCSmartCollectionThemeKt")

package com.yahoo.mobile.client.android.monocle.model.smartcollection

import android.os.Parcel

// Deep copy through a parcel round trip
fun MNCSmartCollectionTheme.clone(): MNCSmartCollectionTheme {
    with(Parcel.obtain()) {
        writeValue(this@clone)
        // Rewind so the read starts at the value just written.
        setDataPosition(0)
        val bundle = readValue(MNCSmartCollectionTheme::class.java.classLoader) as MNCSmartCollectionTheme
        recycle()
        return bundle
    }
}

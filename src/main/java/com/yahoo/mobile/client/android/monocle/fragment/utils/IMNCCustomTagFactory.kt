/*
 * Lets a caller supply a product tag either as a spec or as a drawable; both methods may return
 * null.
 */
package com.yahoo.mobile.client.android.monocle.fragment.utils

import android.graphics.drawable.Drawable
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

interface IMNCCustomTagFactory {

    fun createTagWithSpec(product: MNCProduct) : Tag.Spec?

    fun createTagWithImage(product: MNCProduct) : Drawable?
}

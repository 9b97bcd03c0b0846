/*
 * Parcelable space id plus string parameters, handed through to the UI component.
 */
package com.yahoo.mobile.client.android.abu.common.newfeature

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class NewFeatureI13nEvent(
    val spaceId: Long,
    val params: Map<String, String>
) : Parcelable

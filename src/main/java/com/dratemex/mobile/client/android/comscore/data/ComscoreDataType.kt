/*
 * Lists three Comscore data kinds: content and two ad variants.
 */
package com.dratemex.mobile.client.android.comscore.data

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
enum class ComscoreDataType {
    CONTENT,
    CSAI_AD,
    SSAI_AD
}

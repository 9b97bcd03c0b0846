/*
 * Thumbnail shapes, each carrying a lowercase string value that matches its name.
 */
package com.yahoo.mobile.client.android.mbox.model

import androidx.annotation.Keep

@Keep
enum class MboxThumbnailStyle(val value: String) {
    Square("square"),
    Circle("circle")
}

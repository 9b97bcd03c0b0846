/*
 * Outcome of an image crop: a result Uri, a cancellation, or an error.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.net.Uri

sealed class CropImageResult {
    data class Success(val uri: Uri) : CropImageResult()
    object Cancel : CropImageResult()
    data class Error(val e: Throwable) : CropImageResult()
}

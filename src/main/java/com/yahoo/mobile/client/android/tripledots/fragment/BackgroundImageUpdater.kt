/*
 * Shows a profile's background image on the fragment, trying the locally cached copy before the
 * remote URL. The cached URI is decoded to a scaled bitmap on the IO dispatcher, and the fragment
 * is updated back on the caller's context. The URL is used only when there is no cached URI or
 * decoding returns null.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.uimodel.C2cProfileBackgroundImage
import com.yahoo.mobile.client.android.tripledots.utils.BitmapLoadUtils
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import kotlinx.coroutines.withContext

internal class BackgroundImageUpdater(
    private val fragment: C2cProfileFragment,
    private val backgroundImage: C2cProfileBackgroundImage
) {
    suspend fun update() {
        // Prefer the locally cached image; fall back to the remote URL.
        backgroundImage.cachedUri?.let {
            val bitmap = withContext(TDSDispatchers.IO) {
                BitmapLoadUtils.loadScaledBitmap(fragment.requireContext(), it)
            }
            if (bitmap != null) {
                fragment.updateBackgroundImage(bitmap)
                // Returning here skips the URL fallback once the cached bitmap is shown.
                return
            }
        }

        // If there is no URL either, the background is left unchanged.
        backgroundImage.image.url?.let {
            fragment.updateBackgroundImage(it)
        }
    }
}

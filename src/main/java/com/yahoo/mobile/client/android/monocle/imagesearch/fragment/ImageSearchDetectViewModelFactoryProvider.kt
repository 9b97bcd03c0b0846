/*
 * Supplies the camera preview view model factory for the image search detect screen as a
 * no-argument function object.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel.MNCCameraPreviewViewModelFactory

internal object ImageSearchDetectViewModelFactoryProvider : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Each call builds a new factory instance.
        return MNCCameraPreviewViewModelFactory()
    }
}

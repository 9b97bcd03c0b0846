/*
 * Wraps the generated bind call as a (View) -> binding function, turning an inflated camera
 * preview View into its typed binding.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.view.View
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentImagesearchCameraPreviewBinding

private object BindCameraPreviewBinding : (View) -> YmncFragmentImagesearchCameraPreviewBinding {
    override fun invoke(view: View): YmncFragmentImagesearchCameraPreviewBinding =
        YmncFragmentImagesearchCameraPreviewBinding.bind(view)
}

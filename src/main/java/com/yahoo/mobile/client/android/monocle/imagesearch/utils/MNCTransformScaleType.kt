package com.yahoo.mobile.client.android.monocle.imagesearch.utils

/**
 * How a source image is scaled into the view.
 */
enum class MNCTransformScaleType {
    CenterInside,   // The image size is fixed to fit the view, and the source aspect ratio is preserved.
    CenterCrop,     // The image fills the view and is cropped, and the source aspect ratio is preserved.
    Fit             // The image size is fixed to fit the view.
}

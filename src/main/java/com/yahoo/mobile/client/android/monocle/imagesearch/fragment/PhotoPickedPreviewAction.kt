/*
 * Shows a picked photo's preview bitmap in the still image view, placed by the supplied matrix,
 * then marks the fragment ready for preview.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View
import android.widget.ImageView
import com.yahoo.mobile.client.android.monocle.imagesearch.model.DetectionState

/** Picture Show Action **/
private class PhotoPickedPreviewAction(val fragment: ImageSearchDetectFragment): (Bitmap, Matrix) -> Unit {

    override fun invoke(previewBitmap: Bitmap, matrix: Matrix) {
        fragment.handler.post {
            fragment.binding.ymncStillImageView.apply {
                imageMatrix = matrix
                scaleType = ImageView.ScaleType.MATRIX
                setImageBitmap(previewBitmap)
                visibility = View.VISIBLE
            }
        }
        // Runs right away on the calling thread, so the state can change before the posted view
        // update executes.
        fragment.changeViewState(DetectionState.PickedPictureReadyForPreview)
    }
}

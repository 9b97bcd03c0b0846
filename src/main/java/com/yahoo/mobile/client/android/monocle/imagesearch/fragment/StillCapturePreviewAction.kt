/*
 * Shows a captured still's preview bitmap in the still image view, placed by the supplied matrix,
 * then marks the fragment ready for preview.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View
import android.widget.ImageView
import com.yahoo.mobile.client.android.monocle.imagesearch.model.DetectionState

private class StillCapturePreviewAction(val fragment: ImageSearchDetectFragment): (Bitmap, Matrix) -> Unit {

    override fun invoke(previewBitmap: Bitmap, matrix: Matrix) {
        fragment.handler.post {
            fragment.binding.ymncStillImageView.apply {
                imageMatrix = matrix
                // The MATRIX scale type is needed for imageMatrix to take effect, since other
                // scale types compute their own placement.
                scaleType = ImageView.ScaleType.MATRIX
                setImageBitmap(previewBitmap)
                visibility = View.VISIBLE
            }
        }
        fragment.changeViewState(DetectionState.PictureTakenReadyForPreview)
    }
}

/*
 * Handles a finished crop for one label. A predicted still-image state moves to its screenshot
 * state, then search results open for the cropped image file and query box, and the opening is
 * logged.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.graphics.RectF
import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoundingBoxLabel
import com.yahoo.mobile.client.android.monocle.imagesearch.model.DetectionState
import java.io.File

private class CropCompletedAction(val state: DetectionState, val fragment: ImageSearchDetectFragment, val label: BoundingBoxLabel): (File, RectF) -> Unit {

    override fun invoke(imageFile: File, queryBox: RectF) {
        when (state) {
            DetectionState.PictureTakenPredicted -> {
                fragment.changeViewState(DetectionState.PictureTakenScreenshot)
            }
            DetectionState.PickedPicturePredicted -> {
                fragment.changeViewState(DetectionState.PickedPictureScreenshot)
            }
            else -> Unit
        }
        fragment.showImageSearchResult(imageFile, label, queryBox)
        // Logs the fragment's state as read after the switch above, not the state captured when
        // this action was built.
        fragment.tracker.logSearchResultOpened(fragment.getCurrentState())
    }
}

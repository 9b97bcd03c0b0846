/*
 * Reacts to a tap on a detected label by moving the fragment from its live or predicted state to
 * the matching screenshot state. It then shows search results for the given image file, label and
 * query box and logs the opening. The state acted on is the one captured when the action was
 * built.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.graphics.RectF
import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoundingBoxLabel
import com.yahoo.mobile.client.android.monocle.imagesearch.model.DetectionState
import java.io.File

private class DetectedLabelClickedAction(val state: DetectionState, val fragment: ImageSearchDetectFragment, val label: BoundingBoxLabel): (File, RectF) -> Unit {

    override fun invoke(imageFile: File, queryBox: RectF) {
        when (state) {
            DetectionState.RealtimeDetection -> {
                fragment.changeViewState(DetectionState.RealtimeDetectionScreenshot)
                // Only the live detection path also clears the realtime query-args flag.
                fragment.isRealtimeDetectionPrepareQueryArgs = false
            }
            DetectionState.PictureTakenPredicted -> {
                fragment.changeViewState(DetectionState.PictureTakenScreenshot)
            }
            DetectionState.PickedPicturePredicted -> {
                fragment.changeViewState(DetectionState.PickedPictureScreenshot)
            }
            else -> Unit
        }
        fragment.showImageSearchResult(imageFile, label, queryBox)
        fragment.tracker.logSearchResultOpened(state)
    }
}

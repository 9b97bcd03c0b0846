/*
 * Callback, taking no arguments, that switches the fragment to the picked-picture predicted state
 * each time it is invoked.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import com.yahoo.mobile.client.android.monocle.imagesearch.model.DetectionState

private class PhotoPickedPredictAction(val fragment: ImageSearchDetectFragment): () -> Unit {

    override fun invoke() {
        fragment.changeViewState(DetectionState.PickedPicturePredicted)
    }
}

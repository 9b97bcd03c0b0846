package com.yahoo.mobile.client.android.monocle.imagesearch.utils

/**
 * Steps of the capture sequence, running from preview through focus lock and precapture metering
 * to the taken picture.
 */
enum class MNCCameraState {
    Preview,                    // Camera preview mode, performing auto focus.
    PreviewPaused,              // Camera preview mode, not performing auto focus.
    PrepareTakingPicture,       // Preparation for triggering auto focus and exposure.
    WaitingFocusLocked,         // Waiting for focus to be locked.
    WaitingPrecapture,          // Waiting for exposure to enter precapture.
    WaitingPrecaptureCompleted, // Waiting for exposure to leave precapture.
    WaitingPictureTaken,        // State after insuring proper exposure ready for capturing, but picture isn't took yet.
    PictureTaken                // Picture was taken.
}

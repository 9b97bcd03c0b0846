package com.yahoo.mobile.client.android.monocle.imagesearch.model

/**
 * States of the image search screen, one at a time. Each source (real-time camera, taken picture,
 * picked photo) has its own preview, prediction and screenshot states, so a state also tells which
 * source the current image came from.
 */
enum class DetectionState {
    // Permission hasn't been granted yet.
    WaitingPermission,

    // Real-time detection.
    RealtimeDetection,

    // Real-time detection paused.
    RealtimeDetectionPaused,

    // Screenshot from RealtimeDetection.
    RealtimeDetectionScreenshot,

    // Preparing for taking a picture.
    PrepareTakingPicture,

    // Picture taken, preview is ready
    PictureTakenReadyForPreview,

    // Picture taken, prediction is ready
    PictureTakenPredicted,

    // Picture taken, screenshot is ready
    PictureTakenScreenshot,

    // Picked photo, preview is ready
    PickedPictureReadyForPreview,

    // Picked photo, prediction is ready
    PickedPicturePredicted,

    // Picked photo, screenshot is ready
    PickedPictureScreenshot
}

/*
 * Sends analytics events for the image-search detection screen: taps on detected labels, the delay
 * before the first tag appears, the screen view with permission status, and the opening of search
 * results. Most events are built through createEvent with the constructor's trackingParams and
 * conditionData. logScreenView instead builds a screen view with a fixed space id and a new, empty
 * MNCSearchConditionData. The two public fields hold state across calls. startRealtimeDetectionAt
 * must be set before logFirstTagDisplayTime runs, and isFirstTagDisplayTimeTracked limits that
 * event to one send until a caller resets it.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.tracker

import android.Manifest
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoundingBoxLabel
import com.yahoo.mobile.client.android.monocle.imagesearch.model.DetectionState
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackTargetType
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils

class DetectionTracker(
    private val trackingParams: MNCTrackingParams,
    private val conditionData: MNCSearchConditionData
) {

    /**
     * Set to true by logFirstTagDisplayTime after its first send. It stays true, so later calls do
     * nothing until a caller sets it back to false.
     */
    var isFirstTagDisplayTimeTracked = false
    /**
     * Baseline in epoch milliseconds for the first-tag delay. Left at 0, the logged time would be
     * the whole current epoch time rather than a delay.
     */
    var startRealtimeDetectionAt: Long = 0

    /**
     * Returns "on" when the permission is granted. Returns "off" when it was requested before and
     * no rationale would be shown. Any other case, including a permission never requested, returns
     * "na". isRequested matters because the rationale check is also false when the permission was
     * never asked for. requireContext throws if the fragment is not attached.
     */
    private fun getPermissionI13n(fragment: Fragment, permission: String, isRequested: Boolean): String {
        return if (PermissionChecker.checkSelfPermission(fragment.requireContext(), permission) == PermissionChecker.PERMISSION_GRANTED) {
            "on"
        } else if (isRequested && !fragment.shouldShowRequestPermissionRationale(permission)) {
            "off"
        } else {
            "na"
        }
    }

    fun logDetectLabelClicked(
        label: BoundingBoxLabel,
        state: DetectionState,
        detectedTags: List<BoundingBoxLabel>?
    ) {
        // RealtimeDetection maps to "detecting" and the five picture or screenshot states map to
        // "screenshot". Any other state gives null, which is sent as "na".
        val contentType = when (state) {
            DetectionState.RealtimeDetection -> "detecting"
            DetectionState.PictureTakenPredicted,
            DetectionState.PictureTakenScreenshot,
            DetectionState.PickedPicturePredicted,
            DetectionState.PickedPictureScreenshot,
            DetectionState.RealtimeDetectionScreenshot -> "screenshot"
            else -> null
        }

        // joinToString uses ", " as its separator, so tags "A" and "B" give "A, B". A null list
        // sends "na" as the name and 1 as the count.
        val contentName = detectedTags?.joinToString { it.recognition.title }
        val num = detectedTags?.size

        TrackEventName.ImageSearchDetectLabelClicked
            .createEvent(trackingParams, conditionData)
            .withContentType(contentType ?: "na")
            .withContentName(contentName ?: "na")
            .withNum(num ?: 1)
            .withTargetName(label.recognition.title)
            .send()
    }

    fun logFirstTagDisplayTime() {
        if (isFirstTagDisplayTimeTracked) {
            return
        }

        isFirstTagDisplayTimeTracked = true
        // For example, a baseline of 1000 and a current time of 1750 send a time of 750 ms.
        TrackEventName.ImageSearchDetectView
            .createEvent(trackingParams, conditionData)
            .withTime(System.currentTimeMillis() - startRealtimeDetectionAt)
            .send()
    }

    fun logScreenView(fragment: Fragment) {
        // The statuses are joined with a comma. A granted camera permission and a storage
        // permission never requested give "on,na".
        val cameraPermissionI13n = getPermissionI13n(fragment, Manifest.permission.CAMERA, PreferenceUtils.everRequestCameraPermission)
        val storagePermissionI13n = getPermissionI13n(fragment, Manifest.permission.WRITE_EXTERNAL_STORAGE, PreferenceUtils.everRequestSdcardPermission)
        TrackEventName.ImageSearchDetectDisplayed.createScreenView(MNCSpaceId.ImageSearchDetect, MNCSearchConditionData())
            .withSpaceId()
            .withScreenName()
            .withTargetStatus("${cameraPermissionI13n},${storagePermissionI13n}")
            .send()
    }

    fun logSearchResultOpened(state: DetectionState) {
        // The live camera and taken-picture states report Camera, and the picked-picture states
        // report Gallery. Any other state sends "na".
        val targetType = when (state) {
            DetectionState.RealtimeDetection,
            DetectionState.PictureTakenPredicted,
            DetectionState.PictureTakenScreenshot,
            DetectionState.RealtimeDetectionScreenshot -> MNCTrackTargetType.Camera
            DetectionState.PickedPicturePredicted,
            DetectionState.PickedPictureScreenshot -> MNCTrackTargetType.Gallery
            else -> null
        }

        TrackEventName.ImageSearchDetectOptionClicked
            .createEvent(trackingParams, conditionData)
            .withTargetType(targetType?.i13nValue ?: "na")
            .send()
    }
}

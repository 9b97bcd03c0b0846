package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.app.Notification
import android.graphics.Bitmap
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.tripledots.model.CropImageResult
import com.yahoo.mobile.client.android.tripledots.model.CropInfo
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class C2cProfileBgEditorViewModelTest {

    /** A crop whose output file cannot be opened (its folder is missing) ends in an error, not in a success with no file. */
    @Test
    fun aCropThatCannotBeWrittenIsAnError() {
        val viewModel = C2cProfileBgEditorViewModel(Notification(), TelemetryTracker())
        val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)

        viewModel.cropImage(CropInfo(10f, 1f, 0f, 0f, 0f, 0f, 10f, 10f), bitmap, "/no-such-folder/crop.jpg")
        settleUntil(5) { viewModel.cropImageResult.value != null }

        assertTrue(viewModel.cropImageResult.value.toString(), viewModel.cropImageResult.value is CropImageResult.Error)
    }
}

/*
 * Builds one train search result at fixed times and checks that its accessibility text reads the
 * service name followed by the departure and arrival as HH:mm.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.result

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.traffic.railway.model.result.TrainSearchResult
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrainListTest {

    /** A screen reader reads a train row's departure and arrival as HH:mm times. */
    @Test
    fun theAccessibilityTextTellsTheTimes() {
        // A fixed pattern and locale make the parsed times independent of the machine's locale;
        // the times are read in the default time zone.
        val at = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
        val train = TrainSearchResult(
            "1101", "1101", "區間", "Local", null, null,
            at.parse("2024-05-01 07:22")!!.time, at.parse("2024-05-01 08:45")!!.time, 1, 23, 5,
            TrainSearchResult.TrainType.LocalTrain, null, true, false, false, false, false, false, false, 0,
            TrainSearchResult.SuspendedState.Normal
        )
        val text = train.createAccessibilityText(ApplicationProvider.getApplicationContext(), false)
        // The text is part of the assertion message, so a failure shows what was read.
        assertTrue(text, "Local 07:22 08:45" in text)
    }
}

package com.yahoo.mobile.client.android.traffic.railway

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.timepicker.MaterialTimePicker
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.traffic.composeTap
import com.yahoo.mobile.client.android.traffic.composeTexts
import com.yahoo.mobile.client.android.traffic.denyLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.StandInServer
import java.time.Duration

/**
 * Without a phone-sized screen, the timetable's pager gets no height.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the timetable's pager gets its height
class RailwayScreensTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val railway = StandInServer("servers.railway.RailwayServer", "transit-core.example")

    /** From the prefilled Taipei to a picked Miaoli, leaving after 07:00: the trains that stop at both. */
    @Test
    fun trainsBetweenTwoStationsAtATime() {
        val home = Robolectric.buildActivity(TrainScheduleHomeActivity::class.java).setup().get()
        // With location denied, the origin stays at the prefilled station.
        denyLocation(home)
        settleUntil { "Taipei" in composeTexts() }
        // Finds the field by the app's own string, so the test follows the shown language.
        composeTap(home.getString(R.string.traffic_train_schedule_destination))
        settleUntil { "Central" in composeTexts() }
        // Picks the Central entry; confirming the dialog next sets Miaoli as the destination,
        // which the wait below checks.
        composeTap("Central")
        composeTap(home.getString(R.string.traffic_dialog_yes))
        settleUntil { "Miaoli" in composeTexts() }

        // The time field is the first text shaped like HH:mm.
        composeTap(composeTexts().first { it.matches(Regex("\\d\\d:\\d\\d")) })
        val picker = home.supportFragmentManager.findFragmentByTag("time_picker") as MaterialTimePicker
        picker.hour = 7
        picker.minute = 0
        // Choosing AM makes hour 7 mean 07:00 rather than 19:00 when the picker is in 12-hour
        // mode.
        picker.requireView().findViewById<View>(com.google.android.material.R.id.material_clock_period_am_button).performClick()
        // Only OK hands the time back to the screen.
        picker.requireView().findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
        settleUntil { "07:00" in composeTexts() }
        composeTap(home.getString(R.string.traffic_train_schedule_search_action))

        // Fails unless the search started the results activity.
        startedBy(home)!!
        settleUntil { "16:55" in composeTexts() }
        val shown = composeTexts()
        // 1101 at 07:22 and 109 at 16:55 stop at both, with their fares; 101 (07:00) passes Miaoli.
        assertTrue(shown.toString(), "07:22" in shown && "16:55" in shown)
        // The fares are shown in the order of the trains; the dollar sign is escaped only so it
        // reads as plain text in the Kotlin string.
        assertEquals(listOf("\$177", "\$276"), shown.filter { it.startsWith("$") })
    }

    /** A railway station's timetable: the user's nearest station (Taipei without a location) and the trains that stop there. */
    @Test
    fun aStationsTimetable() {
        val timetable = Robolectric.buildActivity(StationTimetableActivity::class.java).setup().get()
        // The timetable also asks for location on start, so the permission is denied here too.
        denyLocation(timetable)
        settleUntil { "16:55" in composeTexts() }
        val shown = composeTexts()
        assertTrue(shown.toString(), "Taipei" in shown && "07:00" in shown && "16:55" in shown)
    }

    /** The high speed rail's timetable (the belt's THSR card) when the railway data holds no high speed station. */
    @Test
    fun aHighSpeedTimetableWithoutItsStations() {
        // Launched through the app context, so the intent it starts is recorded and can be taken
        // back on the next line.
        StationTimetableActivity.launchTHSR(RuntimeEnvironment.getApplication(), null, null)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val timetable = Robolectric.buildActivity(StationTimetableActivity::class.java, intent).setup().get()
        denyLocation(timetable)
        // Takes the RailwayViewModel from the activity's own ViewModelStore, the instance that
        // belongs to this screen.
        val railwayData = ViewModelProvider(timetable)[RailwayViewModel::class.java].railwayData
        settleUntil { railwayData.value != null }
        // Lets the main looper's delayed tasks run, so the screen finishes reacting to the loaded
        // data before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The load counts as a success even though the data holds no high speed station.
        assertTrue(railwayData.value.toString(), railwayData.value!!.isSuccess)
        assertTrue(composeTexts().toString(), timetable.getString(R.string.traffic_train_schedule_home_title) in composeTexts())
    }
}

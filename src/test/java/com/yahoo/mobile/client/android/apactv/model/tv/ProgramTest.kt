package com.yahoo.mobile.client.android.apactv.model.tv

import android.app.Application
import android.os.Parcel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProgramTest {

    /** A program that starts in 90 seconds has its start time 90 seconds from now. */
    @Test
    fun aCountdownGivesTheStartTime() {
        val before = System.currentTimeMillis()
        val program = Program(JSONObject("""{"id":"p-1","title":"Morning show","countdown_timer":90}"""))

        assertTrue(program.startTimeMili >= before + 90_000)
    }

    /** A program with logging data passes through a parcel with that data. */
    @Test
    fun aProgramKeepsItsDataThroughAParcel() {
        val program = Program(JSONObject("""{"id":"p-1","title":"Morning show"}"""))
        program.dataMap = hashMapOf("module_id" to "m-7")

        val parcel = Parcel.obtain()
        program.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val restored = Program.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals("m-7", restored.dataMap["module_id"])
    }
}

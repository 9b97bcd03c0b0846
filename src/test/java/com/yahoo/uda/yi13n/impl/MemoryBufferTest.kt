/*
 * Drives MemoryBuffer on a single-thread ExecutorQueue, with the in-memory maximum set to 5 and a
 * serializer subclass that only records how many events each flush hands over. It checks that the
 * first flushes go out at a smaller size before later ones use the configured size, and that
 * resetFlushCounter brings back the small first batches.
 */
package com.yahoo.uda.yi13n.impl

import android.app.Application

import androidx.test.core.app.ApplicationProvider

import com.yahoo.actorkit.ExecutorQueue
import com.yahoo.uda.yi13n.internal.AppData
import com.yahoo.uda.yi13n.internal.Callback
import com.yahoo.uda.yi13n.internal.DeviceData
import com.yahoo.uda.yi13n.internal.Event
import com.yahoo.uda.yi13n.internal.I13NEventBuffer
import com.yahoo.uda.yi13n.internal.ReachabilityData

import java.util.Collections
import java.util.Properties
import java.util.concurrent.Executors

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MemoryBufferTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    private fun event() = Event(
        Event.EventType.EVENT, 1L, "home", "tap", null, null, null, null, 1_700_000_000, 0, null,
        ReachabilityData("", "", "", "", "", true, true),
        DeviceData("14", "Android", "make", "model", "1x1", "phone", "TW", "portrait", "en", "0"),
        null, AppData(), null, Properties(), 0L,
    )

    @Test
    fun firstFlushesGoOutInSmallBatchesThenAtTheConfiguredSize() {
        val executor = Executors.newSingleThreadExecutor()
        val queue = ExecutorQueue(executor, "test")
        // Synchronized because serializeAsync may add from the executor thread while the test
        // thread reads.
        val batches = Collections.synchronizedList(mutableListOf<Int>())
        // Records what the buffer hands over instead of writing upload files.
        val serializer = object : NetworkSerializer(queue, Properties(), "1", context, null, null) {
            override fun serializeAsync(eventBuffer: I13NEventBuffer, flushCallback: Callback.FlushCallback?) {
                batches += eventBuffer.length()
            }
        }
        val buffer = MemoryBuffer(queue, serializer, Properties().apply { put("YI13NConfigOptionInMemoryMaxEvents", "5") }, context)
        // The empty runSync after every event keeps the flushes in step with the events, so the
        // batch sizes do not depend on thread timing.
        val addOne = {
            buffer.addEvent(event())
            buffer.runSync {}
        }

        repeat(23) { addOne() }
        buffer.runSync {}
        // 23 events: six flushes of 3 take 18, then one of 5 takes the rest.
        assertEquals(listOf(3, 3, 3, 3, 3, 3, 5), batches)

        buffer.resetFlushCounter()
        repeat(3) { addOne() }
        buffer.runSync {}
        // After the reset, three events flush as a batch of 3 again.
        assertEquals(listOf(3, 3, 3, 3, 3, 3, 5, 3), batches)
        executor.shutdown()
    }
}

/*
 * Writes an ACookie as a version byte and a flags byte, followed by tag, length and value entries.
 * Tag 0x01 carries the creation time as a 4-byte little-endian int, tag 0x02 the 16-byte temporary
 * id, and tag 0x07 the 8-byte bid, written only when one is set.
 */
package com.evnolin.mobile.acookieprovider

import com.evnolin.mobile.acookieprovider.annotation.OpenForTesting
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

@OpenForTesting
internal object ACookieSerializer {

    fun serialize(cookie: ACookie): ByteArray {
        val output = ByteArrayOutputStream(256)
        output.write(cookie.version)
        //flags
        output.write(cookie.flags.toInt())

        // serialize the creation time
        output.write(0x01)
        output.write(Integer.BYTES)
        val creationTime = cookie.creationTime
        val timeBuffer = ByteBuffer.allocate(4)
        timeBuffer.order(ByteOrder.LITTLE_ENDIAN)
        // Seconds are narrowed to Int, keeping the low 32 bits.
        timeBuffer.putInt(creationTime.toInt())
        val timeBytes = timeBuffer.array()
        output.write(timeBytes, 0, timeBytes.size)

        // serialize the temp id
        val tempId: ByteArray = cookie.tempId
        output.write(0x02)
        output.write((tempId.size).toByte().toInt())
        output.write(tempId, 0, tempId.size)

        cookie.bid?.let {
            val bid = it
            output.write(0x07)
            output.write(8)
            output.write(bid, 0, bid.size)
        }
        return output.toByteArray()
    }
}

/*
 * Checks TimeAdjust.create: signed offsets give an operator and a millisecond total, and malformed
 * text gives null.
 */
package com.yahoo.mobile.client.android.traffic.railway.usecase

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TimeAdjustTest {

    @Test
    fun signedOffsetsParseIntoOperatorAndMilliseconds() {
        val minus = TimeAdjust.create("-1:00")!!
        assertEquals(TimeAdjust.Operator.Minus, minus.operator)
        // One hour is 60 × 60 × 1000 = 3,600,000 ms.
        assertEquals(3_600_000L, minus.totalOffset)
        val add = TimeAdjust.create("+2:30")!!
        assertEquals(TimeAdjust.Operator.Add, add.operator)
        // 2 h 30 min = 7,200,000 + 1,800,000 = 9,000,000 ms.
        assertEquals(9_000_000L, add.totalOffset)
        // With "=", the numbers are kept as written, even 99:99.
        assertEquals(TimeAdjust(TimeAdjust.Operator.Set, 99, 99), TimeAdjust.create("=99:99"))
    }

    @Test
    fun malformedOffsetsGiveNullSoCallersUseDefaults() {
        assertNull(TimeAdjust.create(null))
        // No sign in front gives null.
        assertNull(TimeAdjust.create("1:00"))
        assertNull(TimeAdjust.create("+100:00"))
        // Trailing whitespace also fails.
        assertNull(TimeAdjust.create("+1:00 "))
    }
}

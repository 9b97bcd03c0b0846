package com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut

import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutCategory
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutMetaObject
import org.junit.Assert.assertEquals
import org.junit.Test

class ShortcutUtilTest {

    /** A saved order that holds one id twice still yields each ordered shortcut once, in order. */
    @Test
    fun anOrderWithARepeatedIdKeepsTheOrder() {
        val weather = ShortcutMetaObject("weather")
        val tech = ShortcutMetaObject("tech")
        val (user, rest) = ShortcutUtil.generateShortcutLists(
            emptyList(), listOf("weather", "weather", "tech"), listOf(ShortcutCategory("life", listOf(weather, tech)))
        )
        assertEquals(listOf(weather, tech), user)
        assertEquals(emptyList<ShortcutCategory>(), rest)
    }
}

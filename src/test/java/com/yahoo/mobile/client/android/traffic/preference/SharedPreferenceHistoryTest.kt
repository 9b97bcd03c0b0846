/*
 * Tests the history logic of SharedPreferenceHistory through a subclass that keeps its serialized
 * text in a field. The tests cover ordering, the cap on size, duplicate removal, substring search,
 * clearing and unreadable stored text.
 */
package com.yahoo.mobile.client.android.traffic.preference

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import org.junit.Assert.assertEquals
import org.junit.Test

class SharedPreferenceHistoryTest {

    /** Keeps the stored text in memory, as the preference would. */
    private class StationHistory : SharedPreferenceHistory<String>() {
        var stored = ""
        /**
         * With a cap of three, the fourth selection pushes out the oldest entry.
         */
        override val maxCount = 3
        override fun readPreference() = stored
        override fun updatePreference(newPreference: String) {
            stored = newPreference
        }
        /**
         * Tells Gson to read the stored text as a list of strings.
         */
        override fun getTypeToken(): Type = object : TypeToken<List<String>>() {}.type
        /**
         * A plain substring match: "Ta" matches Taichung and Taoyuan, but not Banqiao.
         */
        override fun isMatch(thisItem: String, query: String) = thisItem.contains(query)
    }

    @Test
    fun selectingPutsTheItemFirstWithoutDuplicatesAndKeepsOnlyTheNewest() {
        val history = StationHistory()
        assertEquals(emptyList<String>(), history.list())

        // The newest entry comes first, and Taipei, the oldest of the four, is dropped.
        listOf("Taipei", "Banqiao", "Taoyuan", "Taichung").forEach(history::select)
        assertEquals(listOf("Taichung", "Taoyuan", "Banqiao"), history.list())

        // Selecting an entry that is already listed moves it to the front instead of adding it
        // twice.
        history.select("Banqiao")
        assertEquals(listOf("Banqiao", "Taichung", "Taoyuan"), history.list())
        assertEquals(listOf("Taichung", "Taoyuan"), history.search("Ta"))

        history.clear()
        // Clearing writes the JSON text of an empty list.
        assertEquals("[]", history.stored)
    }

    @Test
    fun unreadableStoredTextReadsAsNoHistory() {
        // Text that is not JSON reads as an empty history, and the next selection writes a fresh
        // list over it.
        val history = StationHistory().apply { stored = "not json" }
        assertEquals(emptyList<String>(), history.list())
        history.select("Taipei")
        assertEquals(listOf("Taipei"), history.list())
    }
}

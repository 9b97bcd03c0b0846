package com.yahoo.mobile.client.android.newsearch

import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val search = StandInServer("servers.search.SearchServer", "api.search.yahoo.com")

    private val activity by lazy { Robolectric.buildActivity(SearchActivity::class.java).setup().get() }
    private val input by lazy { activity.findViewById<EditText>(R.id.searchInput) }
    private val model by lazy { ViewModelProvider(activity)[SearchControlViewModel::class.java] }

    /** The letters typed into the search bar bring the search server's suggestions that hold them. */
    @Test
    fun typedLettersBringTheirSuggestions() {
        input.setText("香港")
        settleUntil { !model.hintList.value.isNullOrEmpty() }
        val titles = model.hintList.value!!.map { it.title }
        assertTrue(titles.toString(), titles.isNotEmpty() && titles.all { "香港" in it })
    }

    /** The search key on an empty bar searches nothing: the entry screen stays. */
    @Test
    fun anEmptyQuerySearchesNothing() {
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(SearchControlViewModel.State.ENTRY, model.state.value)
    }
}

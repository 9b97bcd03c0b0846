/*
 * Binds an AuthorInfoView with null, null and 0L, and checks that the title then shows the literal
 * text "null" instead of the bind failing.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.common.view

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthorInfoViewTest {
    @get:Rule
    val device = OnDevice()

    /** An author without a name binds: the header shows instead of crashing the card. */
    @Test
    fun anAuthorWithoutANameBinds() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The theme is set before the view is constructed, so the view's inflation resolves the
        // app theme's attributes.
        activity.setTheme(R.style.Theme_Common_Super_NoActionBar)
        val view = AuthorInfoView(activity)

        view.bind(null, null, 0L)

        assertEquals("null", view.findViewById<TextView>(R.id.title).text.toString())
    }
}

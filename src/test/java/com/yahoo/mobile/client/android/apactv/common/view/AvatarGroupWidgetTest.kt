/*
 * Checks that AvatarGroupWidget, when setAvatars is called twice as on a recycled list row, shows
 * only the second list of users.
 */
package com.yahoo.mobile.client.android.apactv.common.view

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.imageloader.extension.glide.GlideLoadStrategy
import com.yahoo.mobile.client.android.apactv.model.User
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AvatarGroupWidgetTest {
    /**
     * Builds a User whose id is the name with a "g-" prefix, so user("Ann") has id "g-Ann"; the
     * other two arguments are fixed.
     */
    private fun user(name: String) = User("g-$name", name, "", "user")

    /** A widget of a recycled row, set to two users and then to three others, shows the three. */
    @Test
    fun newUsersReplaceTheAvatarsShown() {
        ImageLoader.setStrategy(GlideLoadStrategy())
        val widget = AvatarGroupWidget(ApplicationProvider.getApplicationContext<Application>())
        widget.setAvatars(listOf(user("Ann"), user("Bob")))
        widget.setAvatars(listOf(user("Cid"), user("Dee"), user("Eve")))
        // Two users and then three give 3 children if the second list replaces the first, and 5 if
        // it were appended.
        assertEquals(3, widget.childCount)
    }
}

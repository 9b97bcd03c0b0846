/*
 * Sets an animated icon on a MangoSuperToastBuilder and checks that its icon container holds
 * exactly one LottieAnimationView and that this view is visible.
 */
package com.yahoo.mobile.client.android.libs.mango.widget

import android.app.Application
import android.view.View
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import com.airbnb.lottie.LottieAnimationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MangoSuperToastBuilderTest {

    /** An animated icon set on the toast is shown in its icon container. */
    @Test
    fun anAnimatedIconIsShownInTheIconContainer() {
        val builder = MangoSuperToastBuilder(ApplicationProvider.getApplicationContext())

        builder.setAnimatedIcon(com.yahoo.search.nativesearch.R.raw.map_style_night, false, 0)

        // The !! fails the test if iconContainer is null, and filtering by type ignores any other
        // views in the container.
        val animatedViews = builder.iconContainer!!.children.filterIsInstance<LottieAnimationView>().toList()
        assertEquals(1, animatedViews.size)
        assertEquals(View.VISIBLE, animatedViews[0].visibility)
    }
}

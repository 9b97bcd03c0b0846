/*
 * Builds the light box activity around one titled image, finds the first page of its view pager
 * and checks that the title shows at first and is hidden after a single tap. The tap is called
 * straight on the fragment, and the same title view is read before and after it.
 */
package com.yahoo.mobile.android.broadway.image

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.android.broadway.R
import com.yahoo.mobile.android.broadway.model.BWImage
import com.yahoo.search.nativesearch.NativeSearchSdk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LightBoxFragmentTest {

    @Test
    fun theTitleShowsAtFirstAndATapHidesIt() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        NativeSearchSdk.with(app).initialize()
        val image = BWImage(mapOf<String, Any>("src" to "https://img.example/harbour.jpg", "title" to "Harbour at night"))
        val intent = Intent(app, LightBoxActivity::class.java)
            .putExtra(LightBoxActivity.EXTRA_KEY_BW_IMAGE_LIST, arrayListOf(image))
        // setup() takes the activity through create, start and resume, so the pager has laid out
        // its first page before it is read.
        val activity = Robolectric.buildActivity(LightBoxActivity::class.java, intent).setup().get()
        // Child 0 is the page of the only image in the intent's list.
        val page = activity.findViewById<ViewGroup>(R.id.lightbox_viewpager).getChildAt(0)
        val title = page.findViewById<View>(R.id.image_title_textview)
        assertEquals(View.VISIBLE, title.visibility)

        (activity.supportFragmentManager.fragments.single() as LightBoxFragment).onImageSingleTapped()

        assertEquals(View.GONE, title.visibility)
    }
}

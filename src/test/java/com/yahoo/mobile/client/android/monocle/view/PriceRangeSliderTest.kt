/*
 * Checks that giving focus to PriceRangeSlider's max price field and then moving focus away
 * without typing leaves the filter set's maximum price unchanged. The slider sits inside a
 * LinearLayout in a themed activity so its fields can take focus. It is given a new
 * MNCUiFilterSet, whose default range is read before any focus change.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.app.Activity
import android.app.Application
import android.view.ContextThemeWrapper
import android.widget.EditText
import android.widget.LinearLayout
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.getPriceRange
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PriceRangeSliderTest {

    /** Focusing the max field at its default and leaving it untouched keeps the default maximum. */
    @Test
    fun leavingTheUntouchedMaxFieldKeepsTheDefaultRange() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ContextRegistry.applicationContextRef = WeakReference(activity.application)
        val slider = PriceRangeSlider(ContextThemeWrapper(activity, R.style.Theme_Monocle_Light))
        activity.setContentView(LinearLayout(activity).apply { addView(slider) })
        val filterSet = MNCUiFilterSet()
        // A listener that does nothing, set before the filter set so the slider has somewhere to
        // report any price change.
        slider.setOnPriceChangedListener { }
        slider.setFilterSet(filterSet)
        // Read after setFilterSet, so this is the maximum the slider starts from.
        val defaultMax = filterSet.getPriceRange()!!.maxPrice

        slider.findViewById<EditText>(R.id.ymnc_filter_pricerange_max_price).requestFocus()
        // Moving focus to the min field makes the max field lose focus, which is when the slider
        // reads that field back.
        slider.findViewById<EditText>(R.id.ymnc_filter_pricerange_min_price).requestFocus()

        // Whatever happens when the max field loses focus must leave the same maximum.
        assertEquals(defaultMax, filterSet.getPriceRange()!!.maxPrice)
    }
}

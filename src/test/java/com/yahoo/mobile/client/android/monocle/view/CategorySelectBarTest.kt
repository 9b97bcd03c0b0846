/*
 * Checks where CategorySelectBar's category list is scrolled after new data arrives and after a
 * state restore. A helper inflates the bar in a themed activity, fills it with 30 categories, lays
 * the list out 400 pixels wide and scrolls it 2000 pixels right. New data should bring the list
 * back to its first item, but a saved state restored after new data should bring back the scrolled
 * position.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CategorySelectBarTest {

    /**
     * 30 categories whose ids are the prefix plus a number, so a call with one prefix gives ids
     * that differ from another prefix's.
     */
    private fun categories(prefix: String) =
        (1..30).map { MNCCategory("$prefix$it", "$prefix category $it", 1, 1, false, false, "", false) }

    private fun scrolledBar(): Pair<CategorySelectBar, RecyclerView> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ContextRegistry.applicationContextRef = WeakReference(activity.application)
        val context = ContextThemeWrapper(activity, R.style.Theme_Monocle_Light)
        val bar = LayoutInflater.from(context).inflate(R.layout.ymnc_item_category_selector, null) as CategorySelectBar
        activity.setContentView(bar)
        bar.setCategoryStyle(MNCSearchUiSpec())
        bar.setData(categories("a"), null)
        val list = bar.findViewById<RecyclerView>(R.id.ymnc_srp_category_narrowdown_recyclerview)
        // measure(0, 0) passes UNSPECIFIED specs, and the explicit 400×100 layout then gives a
        // width too narrow for 30 items, so the list can scroll.
        list.measure(0, 0); list.layout(0, 0, 400, 100)
        // Far enough that the first visible item is past 0; newCategoriesShowFromTheStart checks
        // this before relying on it.
        list.scrollBy(2000, 0)
        return bar to list
    }

    private fun firstShown(list: RecyclerView): Int {
        // Laid out again so that pending scrolls and adapter changes are applied before the first
        // visible position is read.
        list.measure(0, 0); list.layout(0, 0, 400, 100)
        return (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    @Test
    fun newCategoriesShowFromTheStart() {
        val (bar, list) = scrolledBar()
        assert(firstShown(list) > 0)
        bar.setData(categories("b"), null)
        assertEquals(0, firstShown(list))
    }

    @Test
    fun restoredPositionWinsOverTheReset() {
        val (bar, list) = scrolledBar()
        val saved = firstShown(list)
        // saveState writes the bar's state into the Bundle it is given.
        val states = Bundle().also(bar::saveState)
        // Setting data again would by itself reset the list to item 0; the restoreState that
        // follows must win.
        bar.setData(categories("a"), null)
        bar.restoreState(states)
        assertEquals(saved, firstShown(list))
    }
}

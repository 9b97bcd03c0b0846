/*
 * Shows one city's metro map as a single zoomable image. onCreateView binds the map view, loader
 * and call-to-action button; onViewCreated then looks up the city's map data, sets up zoom and
 * loads the image from its URL. For Taoyuan only, the map is shifted down and padded above the
 * button, which opens a timetable-search page. For every other city the button is hidden.
 */
package com.yahoo.mobile.client.android.traffic.metro

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.marginBottom

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.utils.openUriWithChromeTab
import com.yahoo.mobile.client.android.abu.common.view.LoadingView
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.location.LocationHelper
import com.yahoo.mobile.client.android.traffic.metro.ui.MetroTab
import com.yahoo.mobile.client.android.traffic.ui.view.ZoomImageView
import com.yahoo.mobile.client.android.traffic.utils.extensions.doOnGlobalLayout

import kotlin.jvm.JvmStatic

class StaticMetroFragment : MetroFragment {

    constructor() : super()

    constructor(city: String) : super(city)

    private lateinit var ivStaticMetroMap: ZoomImageView
    private lateinit var ctaButton: FloatingActionButton
    private lateinit var loader: LoadingView

    /**
     * The map opens with an animation from scale 1 to 2.5, and the user can pinch it up to 4.
     */
    private val initialZoomScale = 2.5f
    private val maxZoomScale = 4f

    /**
     * Computed once from cityName on first access and then cached, so cityName must be set before
     * onViewCreated runs.
     */
    private val isTaoyuan: Boolean by lazy {
        (LocationHelper.METRO_CITY_TY == cityName)
    }

    /**
     * The shift is the getDpInt(8) value plus the appbar round-margin dimension, doubled. For
     * example, 24 and 12 give 72f. Returns 0f when the fragment has no context.
     */
    private fun getShiftForTaoyaun(): Float {
        return context?.run {
            val shiftTop = (getDpInt(8) + resources.getDimensionPixelSize(R.dimen.traffic_metro_appbar_round_margin)) * 2f
            shiftTop
        } ?: 0f
    }

    /**
     * This fragment hides the shared tab strip.
     */
    override fun updateMetroTab(metroTab: MetroTab) {
        metroTab.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.traffic_fragment_static_metro, container, false).apply {
            ivStaticMetroMap = findViewById(R.id.traffic_iv_fragment_static_metro_map)
            loader = findViewById(R.id.traffic_ml_metro_fragment_loading)
            ctaButton = findViewById(R.id.traffic_btn_metro_fragment_call_to_action)
        }
    }

    override fun onDisplayTypeSelected(position: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is null when cityName is null or StaticMetro has no data for it. In that case the
        // map is left unconfigured and no image loads, but the button logic below still runs.
        val metroName = cityName?.let { StaticMetro.getMetroData(it) }
        val shiftTop: Float = if (isTaoyuan) getShiftForTaoyaun() else 0f
        if (metroName != null) {
            ivStaticMetroMap.setViewMode(ZoomImageView.PageViewMode.ASPECT_SCALE)
            ivStaticMetroMap.customScaleModeAnimation(1f, initialZoomScale)
            ivStaticMetroMap.customScaleModeShiftTop(shiftTop)
            ivStaticMetroMap.maxScale = maxZoomScale
            loadMetroView(metroName.urlString)
        }

        if (isTaoyuan) {
            // The padding needs the button's measured height and margin, so it is applied on
            // layout rather than now.
            ctaButton.doOnGlobalLayout(::updateMapExtraPadding)
            ctaButton.setOnClickListener(::openTimetableSearch)
        } else {
            ctaButton.visibility = View.GONE
        }
    }

    /**
     * Skips the update when the layout callback arrives while the fragment is not added.
     */
    private fun updateMapExtraPadding() {
        if (!isAdded) {
            return
        }
        // Leaves room for the map to scroll clear of the button. For example, a 16 margin, a 56
        // height and a getDpInt(16) of 48 give 120.
        ivStaticMetroMap.setExtraYPadding(
            ctaButton.marginBottom + ctaButton.height + getDpInt(16)
        )
    }

    private fun loadMetroView(urlString: String) {
        ImageLoader.load(urlString)
            .listener(object : LoadOptions.OnViewLoadListener {
                override fun onFailed(exp: Exception): Boolean {
                    return false
                }

                // This is the only place the loading view is hidden; onFailed leaves the fragment
                // unchanged.
                override fun onSuccess(resource: Drawable?) {
                    loader.visibility = View.GONE
                }
            })
            .into(ivStaticMetroMap)
    }

    companion object {

        @JvmStatic
        fun create(city: String): StaticMetroFragment {
            return StaticMetroFragment(city)
        }

        /**
         * Although private to the companion, it is reached from onViewCreated through a function
         * reference. The clicked view supplies the context used to open the page.
         */
        private fun openTimetableSearch(view: View) {
            val tymetroUrl = "https://www.tymetro.com.tw/tymetro-new/tw/_pages/travel-guide/timetable-search.php"
            view.context.openUriWithChromeTab(tymetroUrl)
        }
    }
}

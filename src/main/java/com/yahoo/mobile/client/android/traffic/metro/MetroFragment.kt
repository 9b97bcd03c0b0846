/*
 * Abstract base for metro screens that keeps the city name in the fragment arguments, reads it
 * back through cityName, and leaves tab updates and display-type selection to subclasses.
 */
package com.yahoo.mobile.client.android.traffic.metro

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.traffic.metro.ui.MetroTab

/**
 * Base class for the metro fragment.  Allows pass through of city name and listener
 * for tab updates.
 *
 */
abstract class MetroFragment : Fragment {
    constructor() : super()
    /**
     * Goes through the overridden setArguments, which copies nothing here because no arguments
     * exist yet.
     */
    constructor(city: String) {
        val bundle = Bundle()
        bundle.putString(BUNDLE_KEY_CITY, city)
        arguments = bundle
    }

    val cityName: String?
        get() = arguments?.getString(BUNDLE_KEY_CITY)

    abstract fun updateMetroTab(metroTab: MetroTab)
    abstract fun onDisplayTypeSelected(position: Int)

    /**
     * Copies the current city into the incoming bundle so that replacing the arguments keeps
     * cityName; passing null drops it.
     */
    override fun setArguments(args: Bundle?) {
        val city = arguments?.getString(BUNDLE_KEY_CITY)
        if (city != null) {
            args?.putString(BUNDLE_KEY_CITY, city)
        }
        super.setArguments(args)
    }

    companion object {
        private val BUNDLE_KEY_CITY: String =
            "${MetroFragment::class.java.canonicalName}.city.name"
    }
}

/*
 * Lets the host answer the metro express location picker: whether to open it from the section,
 * loading the user's location through a callback, the loading state, fee details, the chosen
 * location and the current section title.
 */
package com.yahoo.mobile.client.android.monocle.view.listener

import android.location.Location

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation

interface IMNCMetroExpressLocationPickerListener {
    fun shouldOpenPickerFromSection(): Boolean
    fun loadUserLocation(callback: MonocleEnvironment.IMNCMetroLocationCallback)
    fun setIsLoading(isLoading: Boolean)
    fun showFeeDetails()
    fun setLocation(metroLocation: MNCMetroLocation?, gpsLocation: Location?)
    fun getCurrentFilterSectionTitle(): String?
}

/*
 * Builds ChannelAttrPanelViewModel from a fragment's argument Bundle, reading the channel, display
 * name and avatar URL under fixed keys and passing the telemetry tracker through unchanged.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class ChannelAttrPanelViewModelProvider(
    private val arguments: Bundle?,
    private val telemetryTracker: TelemetryTracker?
) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts requests for a supertype of ChannelAttrPanelViewModel; any
        // other class falls through to the exception in the else branch.
        return if (modelClass.isAssignableFrom(ChannelAttrPanelViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            val channel = arguments?.getParcelable<TDSChannel>("arg_channel")
                ?: run { throw IllegalStateException("channel is missing") }
            // Arguments are checked in order: channel, then name, then avatar URL. The first one
            // that is absent throws IllegalStateException from create, and a null Bundle fails at
            // the channel check.
            ChannelAttrPanelViewModel(
                arguments.getString("arg_name") ?: throw IllegalStateException("name is missing"),
                arguments.getString("arg_image_url") ?: throw IllegalStateException("avatarUrl is missing"),
                channel,
                telemetryTracker
            ) as T
        } else {
            throw IllegalStateException("Unsupported view model class: $modelClass")
        }
    }

}

/*
 * Builds the Cast framework configuration: default notification options go inside media options,
 * and those are attached to cast options. The cast options name the receiver app from a string
 * resource, resume saved sessions, stop the receiver when a session ends and enable reconnection.
 */
package com.dratemex.mobile.client.android.player.ui.cast

import android.content.Context

import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.dratemex.mobile.client.android.player.ui.R

class CastOptionsProvider : OptionsProvider {

    /**
     * Null means no extra session providers are supplied.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
        return null
    }

    override fun getCastOptions(context: Context): CastOptions {

        val notificationOptions = NotificationOptions.Builder()
                .build()
        val mediaOptions = CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .build()
        // The receiver ID is read from resources on each call, so it follows the resource set of
        // the given context.
        val castOptions = CastOptions.Builder()
                .setReceiverApplicationId(context.getString(R.string.cast_app_id))
                .setResumeSavedSession(true)
                .setStopReceiverApplicationWhenEndingSession(true)
                .setCastMediaOptions(mediaOptions)
                .setEnableReconnectionService(true)
                .build()

        return castOptions
    }
}

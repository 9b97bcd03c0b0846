/*
 * Lets an event be wrapped in a sender from a given factory.
 */
@file:JvmName("TrackEventSenderKt")

package com.yahoo.mobile.client.android.monocle.tracking

internal fun TrackEvent.withSender(factory: TrackEventSenderFactory): TrackEventSender {
    return factory.createSender(this)
}

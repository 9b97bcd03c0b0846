package com.yahoo.mobile.client.android.tripledots.uimodel

/**
 * A null message or id gives false; the prefix may appear anywhere in the id.
 */
fun MessageBubble.isRegulationFakeMessage(): Boolean =
    message?.messageId?.contains("regulation_fake_bubble_id_prefix") ?: false

/*
 * Suspending extension that passes the message and shield flag to validateMessage and returns its
 * ValidateMessageResult unchanged.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

internal suspend fun ChannelViewModel.validateMessageReference(
    message: TDSMessage,
    isShieldOn: Boolean
): ValidateMessageResult = validateMessage(message, isShieldOn)

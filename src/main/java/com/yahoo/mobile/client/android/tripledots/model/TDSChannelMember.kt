package com.yahoo.mobile.client.android.tripledots.model

/**
 * Member status the chat server gives a member whom an admin has muted.
 */
private const val MEMBER_STATUS_MUTED = "muted"

/**
 * True when the member has been muted in the channel and may not send messages.
 */
fun TDSChannel.Member.isMuted(): Boolean = status.equals(MEMBER_STATUS_MUTED, ignoreCase = true)

/**
 * True when the member has picked the nickname and avatar they chat under in an anonymous channel.
 */
fun TDSChannel.Member.hasCustomIdentity(): Boolean = !nickname.isNullOrEmpty() && !avatar.isNullOrEmpty()

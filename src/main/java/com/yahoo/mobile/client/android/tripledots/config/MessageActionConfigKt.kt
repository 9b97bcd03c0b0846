/*
 * Checks whether a list of actions includes REPLY.
 */
package com.yahoo.mobile.client.android.tripledots.config

internal fun List<MessageActionConfig.Action>.canReply() = this.contains(MessageActionConfig.Action.REPLY)

/*
 * Wraps one fixed topic-channel delegate as a no-argument function, so every invocation returns
 * that same instance.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

import com.yahoo.mobile.client.android.tripledots.delegation.topicchannel.TDSTopicChannelDelegate

internal class TopicChannelDelegateProvider(private val topicChannelDelegate: TDSTopicChannelDelegate) : () -> TDSTopicChannelDelegate {
    override fun invoke() = topicChannelDelegate
}

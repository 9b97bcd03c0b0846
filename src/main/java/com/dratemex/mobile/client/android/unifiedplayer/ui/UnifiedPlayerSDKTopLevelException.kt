package com.dratemex.mobile.client.android.unifiedplayer.ui

/**
 * Runtime exception whose message combines a tag and a message.
 *
 * @param tag Tag included in the exception message
 * @param msg Message included in the exception message
 * @param e Cause of the thrown exception
 */
class UnifiedPlayerSDKTopLevelException(tag: String, msg: String, e: Throwable) :
    RuntimeException("tag=$tag msg=$msg", e)

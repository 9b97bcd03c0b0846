/*
 * Function object that builds a new DialogueFactory on every call, with no caching.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory

internal object DialogueFactoryProvider : () -> DialogueFactory {
override fun invoke(): DialogueFactory {
    return DialogueFactory()
}
}

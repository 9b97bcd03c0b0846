/*
 * Supplies the fragment's bubble editor registry as a no-argument function, reading the possibly
 * null property anew on each call.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSBubbleEditorRegistry

internal class BubbleEditorRegistryGetter(
    private val fragment: ChannelFragment
) : Function0<TDSBubbleEditorRegistry?> {
    override fun invoke(): TDSBubbleEditorRegistry? {
        return fragment.bubbleEditorRegistry
    }
}

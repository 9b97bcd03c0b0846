package com.dratemex.mobile.client.android.player.cue

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue

/**
 * Implementations receive each midroll cue as it is requested; AbstractCueManager's default does
 * nothing with it.
 */
@InternalApi
interface ClickThroughCueListener {
    /**
     * Invoked when a midroll is requested
     *
     * @param cue request.
     */
    fun onMidrollCue(cue: Cue)
}

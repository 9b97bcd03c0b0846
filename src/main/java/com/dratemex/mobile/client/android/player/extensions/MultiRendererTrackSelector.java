/*
 * Subclasses DefaultTrackSelector with no added behaviour, passing the Context straight to the
 * parent constructor.
 */
package com.dratemex.mobile.client.android.player.extensions;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class MultiRendererTrackSelector extends DefaultTrackSelector {
    public MultiRendererTrackSelector(Context context) {
        super(context);
    }
}

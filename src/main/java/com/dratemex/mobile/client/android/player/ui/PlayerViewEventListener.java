package com.dratemex.mobile.client.android.player.ui;

import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener;

/**
 * Listens to a PlayerView: bound to the view's current player (IPlayerControl) and told every
 * player callback the view receives (VDMSPlayerListener). Every method has a default.
 */
public interface PlayerViewEventListener extends VDMSPlayerListener, IPlayerControl {
}

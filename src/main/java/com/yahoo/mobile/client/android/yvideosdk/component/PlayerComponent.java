package com.yahoo.mobile.client.android.yvideosdk.component;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl;
import com.yahoo.mobile.client.android.yvideosdk.modules.PlayerModule;

import dagger.Component;

/**
 * This {@link Component} injects the dependencies provided by the {@link PlayerModule} class
 * into the {@link VDMSPlayerImpl} class.
 */
@InternalApi
@Component(
        modules = PlayerModule.class
)
public interface PlayerComponent {
    /**
     * Fills the injectable fields of the given player from the bindings of the player module.
     */
    void inject(VDMSPlayerImpl vdmsPlayer);
}

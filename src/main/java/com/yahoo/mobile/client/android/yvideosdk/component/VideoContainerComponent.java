/*
 * Declares a Dagger subcomponent that fills the injected members of a YVideoToolbox or a
 * VideoController from VideoContainerModule plus whatever its parent component provides.
 */
package com.yahoo.mobile.client.android.yvideosdk.component;

import com.yahoo.mobile.client.android.yvideosdk.VideoController;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.modules.VideoContainerModule;

import dagger.Subcomponent;

@VideoContainerScope
@Subcomponent(modules = VideoContainerModule.class)
public interface VideoContainerComponent {
    void inject(YVideoToolbox toolbox);
    void inject(VideoController controller);
}

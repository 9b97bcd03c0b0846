/*
 * Dagger module that binds a list of lightbox toolbar icon controllers fixed when the module is
 * constructed, within the lightbox activity scope.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import com.yahoo.mobile.client.android.yvideosdk.component.LightboxActivityScope;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxToolbar;

import dagger.Module;
import dagger.Provides;

import java.util.List;

@Module
public class LightboxToolbarModule {

    private List<LightboxToolbar.IconController> iconControllers;

    public LightboxToolbarModule(List<LightboxToolbar.IconController> iconControllers) {
        this.iconControllers = iconControllers;
    }

    /**
     * Returns the very list given to the constructor, so later changes to that list are visible to
     * whoever was injected with it; passing null fails at the factory's null check.
     */
    @Provides
    @LightboxActivityScope
    List<LightboxToolbar.IconController> provideToolbarControllers() {
        return iconControllers;
    }
}

/*
 * Keeps the app-wide StreamComponent in a static field. The Config overload builds a new component
 * from the stream, service, utility and user-profile modules and stores it, and the no-argument
 * overload returns whatever was last stored.
 */
package com.yahoo.canvass.stream.data.service;

import com.yahoo.canvass.api.Canvass;
import com.yahoo.canvass.stream.ui.DaggerStreamComponent;
import com.yahoo.canvass.stream.ui.StreamComponent;
import com.yahoo.canvass.stream.ui.StreamModule;
import com.yahoo.canvass.userprofile.inject.UserProfileModule;
import com.yahoo.canvass.utility.inject.UtilityModule;

public class CanvassInjector {

    public static StreamComponent streamComponent;

    /**
     * Returns null until a component has been stored, for example by the Config overload.
     */
    public static StreamComponent getDaggerStreamComponent() {
        return streamComponent;
    }

    public static synchronized StreamComponent getDaggerStreamComponent(Canvass.Config config) {
        streamComponent = DaggerStreamComponent.builder()
                .streamModule(new StreamModule(config.getContext()))
                .serviceModule(new ServiceModule(config))
                .utilityModule(new UtilityModule())
                .userProfileModule(new UserProfileModule())
                .build();
        return streamComponent;
    }
}

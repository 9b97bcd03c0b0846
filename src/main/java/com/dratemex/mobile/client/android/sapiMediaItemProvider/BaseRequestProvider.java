/*
 * Base for objects that turn one SapiMediaItem into a SapiMediaItemRequest. The constructor stores
 * the item, a telemetry listener and a response listener wrapper in public final fields, and each
 * subclass reads them in createRequest to build its request.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemRequest;

@InternalApi
public abstract class BaseRequestProvider {

    /**
     * Item the request is built for; it is marked NonNull in the constructor and is never
     * reassigned.
     */
    public final SapiMediaItem mediaItem;

    public final VideoAPITelemetryListener telemetryListener;

    /**
     * Subclasses pass this wrapper on to the callback of the request they create.
     */
    public final ResponseListenerWrapper responseListener;

    public BaseRequestProvider(@NonNull SapiMediaItem mediaItem,
                        VideoAPITelemetryListener telemetryListener,
                        ResponseListenerWrapper responseListener) {
        this.mediaItem = mediaItem;
        this.telemetryListener = telemetryListener;
        this.responseListener = responseListener;
    }

    /**
     * Creates a {@link SapiMediaItemRequest} based on the {@link SapiMediaItem} passed
     *
     * @return {@link SapiMediaItemRequest} created based on the `mediaItem` passed
     */
    @Nullable
    public abstract SapiMediaItemRequest createRequest();
}

/*
 * A single query telling callers whether OM is enabled.
 */
package com.dratemex.mobile.client.android.player;

import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public interface IsOMEnabledProvider {
    boolean isOMEnabled();
}

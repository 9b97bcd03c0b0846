/*
 * Declares no fields, so Gson keeps none of the keys in a beacons entry.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class Beacon {
}

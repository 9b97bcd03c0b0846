/*
 * Declares a type with no fields, so Gson reading into it keeps nothing from the JSON.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class Ywa {
}

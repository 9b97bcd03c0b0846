package com.dratemex.mobile.client.android.om;

import com.dratemex.mobile.client.android.InternalApi;

/**
 * A marker interface.
 */
@InternalApi
public interface FactoryBATSLogger {

}

/*
 * Public, final entry point that adds nothing to YahooAdModuleInternal.
 */
package com.flurry.android.ymadlite;

import com.flurry.android.ymadlite.ad.impl.YahooAdModuleInternal;

public final class YahooAdModule extends YahooAdModuleInternal {
}

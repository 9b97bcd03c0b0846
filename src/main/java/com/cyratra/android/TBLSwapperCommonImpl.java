/*
 * Variant of the common implementation whose only changes are reporting implementation id 1 and
 * installing a swapper uncaught exception handler during internalGlobalInit.
 */
package com.cyratra.android;

import android.content.Context;

import com.cyratra.android.global_components.diag.gueh.exception.TBLGlobalUncaughtExceptionHandler;
import com.cyratra.android.global_components.diag.gueh.impl.TBLSwapperGuehImpl;
import com.cyratra.android.global_components.network.TBLNetworkManager;
import com.cyratra.android.utils.TBLLogger;

class TBLSwapperCommonImpl extends TBLCommonImpl implements ITBLCommonImpl {

    private static final String TAG = TBLSwapperCommonImpl.class.getSimpleName();

    public TBLSwapperCommonImpl() {
        TBLLogger.d(TAG, "TaboolaSwapperImpl constructed.");
    }

    @Override
    public int getImplementationId() {
        return 1;
    }

    @Override
    public TBLGlobalUncaughtExceptionHandler getGuehImpl(TBLNetworkManager TBLNetworkManager, Context context) {
        return new TBLSwapperGuehImpl(TBLNetworkManager, context).start();
    }
}

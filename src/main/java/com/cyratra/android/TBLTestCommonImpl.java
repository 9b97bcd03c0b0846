/*
 * Test variant of the common implementation that reports implementation id -1; its other overrides
 * only call the parent, so initialization, handler registration and extra properties behave as in
 * the base class.
 */
package com.cyratra.android;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cyratra.android.global_components.diag.gueh.exception.TBLExceptionHandler;
import com.cyratra.android.utils.TBLLogger;

import java.util.Map;

class TBLTestCommonImpl extends TBLCommonImpl implements ITBLCommonImpl {

    private static final String TAG = TBLTestCommonImpl.class.getSimpleName();

    public TBLTestCommonImpl() {
        TBLLogger.d(TAG, "TaboolaTestImpl constructed.");
    }

    @Override
    public int getImplementationId() {
        return -1;
    }

    @Override
    public void internalGlobalInit(Context context, TBLCommonFeatures commonFeaters) {
        super.internalGlobalInit(context, commonFeaters);
    }

    @Override
    public void registerTaboolaExceptionHandler(TBLExceptionHandler tblExceptionHandler) {
        super.registerTaboolaExceptionHandler(tblExceptionHandler);
    }

    @Override
    public void setGlobalExtraProperties(@NonNull Map<String, String> properties) {
        super.setGlobalExtraProperties(properties);
    }
}

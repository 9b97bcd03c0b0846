package com.yahoo.mobile.client.android.yvideosdk;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;

/**
 * The legacy SDK's video toolbox: a {@link VideoController} that knows the SDK instance; the
 * activity-bound kind is {@link YVideoToolboxWithActivity}.
 */
public class YVideoToolbox extends VideoController {

    // Injected (YVideoToolbox_MembersInjector), else set on initialize().
    MediaItemDelegate sapiMediaItemDelegate;
    YVideoSdk yVideoSdk;

    YVideoToolbox(@NonNull Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public void initialize() {
        if (yVideoSdk == null) {
            yVideoSdk = YVideoSdk.getInstance();
        }
        if (sapiMediaItemDelegate == null) {
            sapiMediaItemDelegate = mSapiMediaItemDelegate;
        }
        super.initialize();
    }

    /**
     * The activity that owns this toolbox; a plain toolbox has none.
     */
    @Nullable
    public Activity getActivity() {
        return null;
    }
}

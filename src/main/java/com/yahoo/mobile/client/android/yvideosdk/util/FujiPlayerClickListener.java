package com.yahoo.mobile.client.android.yvideosdk.util;

import android.view.View;

/**
 Click listener that forwards the clicked view to FujiPlayerViewBuilder.
 */
public final class FujiPlayerClickListener
        implements View.OnClickListener {

    @Override
    public final void onClick(final View inputView) {
        // The clicked view is passed through unchanged for the builder to handle.
        FujiPlayerViewBuilder.handleClick(inputView);
    }
}

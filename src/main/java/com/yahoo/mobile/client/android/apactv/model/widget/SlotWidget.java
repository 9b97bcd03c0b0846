/*
 * A Widget subclass built from the same Params; its expandItems method has an empty body.
 */
package com.yahoo.mobile.client.android.apactv.model.widget;

import androidx.annotation.NonNull;

public class SlotWidget extends Widget {

    public SlotWidget(@NonNull Params params) {
        super(params);
    }

    public void expandItems() {
    }
}

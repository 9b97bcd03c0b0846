/*
 * Lets one three-argument function class serve two unrelated jobs with no captured state. All
 * inputs come from the caller, and kind alone decides how they are cast: as a layout measure step,
 * or as the arguments for starting a popup activity.
 */
package com.yahoo.mobile.client.android.abu.common.compose.util;

import android.app.Activity;

import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;

import com.yahoo.mobile.client.android.oldpilot.popup.Popup;
import com.yahoo.mobile.client.android.oldpilot.popup.PopupManagerImpl;

import kotlin.jvm.functions.Function3;

// Shared lambda class; kind selects which body runs.
public final class MeasurePopupLambda implements Function3 {
    public final int kind;

    public MeasurePopupLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        switch (this.kind) {
            case 0:
                // Kind 0 expects MeasureScope, Measurable and Constraints, in that order.
                return ModifierExtKt.measureWithoutTextPadding((MeasureScope) first, (Measurable) second, (Constraints) third);
            default:
                // Any other kind expects Activity, Popup and String; wrong types throw
                // ClassCastException.
                return PopupManagerImpl.startPopupActivity((Activity) first, (Popup) second, (String) third);
        }
    }
}

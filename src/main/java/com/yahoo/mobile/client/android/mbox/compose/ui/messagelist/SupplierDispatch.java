/*
 * Supplies a value with no arguments, picked by the kind fixed at construction. Kinds 0 and 1 map
 * to their own sources, and every other kind maps to the train timetable time format.
 */
package com.yahoo.mobile.client.android.mbox.compose.ui.messagelist;

import com.yahoo.mobile.client.android.oldpilot.newsland.customtab.CustomTabFragment;
import com.yahoo.mobile.client.android.traffic.data.handlers.TrainTimetableHandler;

import kotlin.jvm.functions.Function0;

/**
 * No-argument supplier that dispatches to one of several implementations by kind.
 */
public final class SupplierDispatch implements Function0 {
    public final int kind;

    public SupplierDispatch(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Nothing is cached, so each invoke calls the chosen source again.
        switch (this.kind) {
            case 0:
                return MessageComposeKt.createDefaultValue();
            case 1:
                return CustomTabFragment.getStreamStyle();
            default:
                return TrainTimetableHandler.getTimeFormat();
        }
    }
}

/*
 * Observes LiveData and routes each new value, together with the owner stored at construction, to
 * one of two static handlers selected by the variant number.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation;

import androidx.lifecycle.Observer;

import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity;
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records.VideoActionRecords;

import java.util.List;

public final class DiscountLiveDataObserver implements Observer {
    public final int variant;
    public final Object owner;

    public DiscountLiveDataObserver(Object owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Variant 0 treats the owner as a DiscountFragment and the value as a List; any other
        // variant expects a VodStreamActivity and VideoActionRecords, and a mismatch throws
        // ClassCastException inside onChanged.
        switch (this.variant) {
            case 0:
                DiscountFragment.currentTabViewModel$lambda$0((DiscountFragment) this.owner, (List) value);
                return;
            default:
                VodStreamActivity.setupTvVideoActionRecordsObserver$lambda$6((VodStreamActivity) this.owner, (VideoActionRecords) value);
                return;
        }
    }
}

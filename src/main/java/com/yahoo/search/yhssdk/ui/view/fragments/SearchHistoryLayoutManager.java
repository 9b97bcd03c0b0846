/*
 * A LinearLayoutManager that reports no support for predictive item animations, so list changes
 * animate without predictive layout passes.
 */
package com.yahoo.search.yhssdk.ui.view.fragments;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

final class SearchHistoryLayoutManager extends LinearLayoutManager
{
    public SearchHistoryLayoutManager(Context param) {
        super(param);
    }
    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }
}

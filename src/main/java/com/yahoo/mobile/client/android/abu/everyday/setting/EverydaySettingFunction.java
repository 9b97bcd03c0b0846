/*
 * Adapts two static calls to one Kotlin Function2: the constructor fixes an int target and the
 * kind, and invoke casts its untyped arguments to the chosen call's types and returns that call's
 * result.
 */
package com.yahoo.mobile.client.android.abu.everyday.setting;

import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.oldpilot.newfeature.FeaturePanelScreenKt;

import kotlin.jvm.functions.Function2;

// Shared two-argument callback; kind selects which target function is called.
public final class EverydaySettingFunction implements Function2 {
    public final int kind;
    public final int target;

    public EverydaySettingFunction(int target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch(this.kind) {
        case 0:
            return EverydaySettingFragment.onBindItemView(this.target, (View)p1, (RecyclerView)p2);
        // Any kind other than 0 lands here, so p1 must be a Composer and p2 an Integer.
        default:
            return FeaturePanelScreenKt.restartFeaturePanelScreen(this.target, (Composer)p1, (Integer)p2);
        }
    }
}

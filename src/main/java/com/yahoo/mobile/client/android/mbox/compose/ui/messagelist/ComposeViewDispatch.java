/*
 * Holds a code and a kind, and when invoked with two arguments hands the code plus those arguments
 * to one of three functions. How the arguments are read depends on kind: kinds 0 and 1 expect a
 * Composer and an Integer, and all other kinds expect a View and a RecyclerView.
 */
package com.yahoo.mobile.client.android.mbox.compose.ui.messagelist;

import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignKt;
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity;

import kotlin.jvm.functions.Function2;

/**
 * Two-argument function bound to a code that dispatches by kind.
 */
public final class ComposeViewDispatch implements Function2 {
    public final int kind;
    public final int code;

    /**
     * The first parameter becomes code and the second becomes kind. For example, new
     * ComposeViewDispatch(5, 2) takes the default branch with code 5.
     */
    public ComposeViewDispatch(int i, int i2) {
        this.kind = i2;
        this.code = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // A null second argument fails on unboxing.
                int intValue = ((Integer) obj2).intValue();
                return ProgressComposeKt.recomposeProgressCompose(this.code, composer, intValue);
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return QuizCampaignKt.invokeActionButtonIcon(this.code, composer2, intValue2);
            default:
                // Any kind other than 0 or 1 lands here, so arguments of the wrong types throw
                // ClassCastException.
                View child = (View) obj;
                RecyclerView recyclerView = (RecyclerView) obj2;
                return VodStreamActivity.calculateChildOffset(this.code, child, recyclerView);
        }
    }
}

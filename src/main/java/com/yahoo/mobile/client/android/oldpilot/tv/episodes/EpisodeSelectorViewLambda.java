/*
 * Routes a two-argument call to one of three static functions, picking the target by kind and
 * casting the two stored objects and the two call arguments to that target's parameter types. Kind
 * 0 reports an episode click, kind 1 draws app bar actions, and every other value updates dialog
 * flags.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.episodes;

import android.content.Context;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoEpisodes;
import com.yahoo.mobile.client.android.traffic.ui.actionbar.BusTopAppBarKt;
import com.yahoo.mobile.client.android.traffic.ui.view.BusDialogDefaultsKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Two-argument lambda whose body is chosen by {@code kind}.
 */
public final class EpisodeSelectorViewLambda implements Function2 {
    public final int kind;
    /**
     * Generic slot whose type depends on kind: an EpisodeSelectorView for 0, a Function3 for 1,
     * otherwise a MutableState.
     */
    public final Object view;
    /**
     * Holds the episodes for kind 0, a RowScope for kind 1, otherwise a second MutableState.
     */
    public final Object episodes;

    public EpisodeSelectorViewLambda(int kind, Object view, Object episodes) {
        this.kind = kind;
        this.view = view;
        this.episodes = episodes;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0:
                // p2 is cast but not unboxed, so the callee receives the Integer object as given.
                return EpisodeSelectorView.notifyEpisodeClicked((EpisodeSelectorView) view, (NCPVideoEpisodes) episodes, (Context) p1, (Integer) p2);
            case 1:
                return BusTopAppBarKt.invokeActionsContent((Function3) view, (RowScope) episodes, (Composer) p1, (Integer) p2);
            default:
                return BusDialogDefaultsKt.setDialogFlags((MutableState) view, (MutableState) episodes, (Boolean) p1, (Boolean) p2);
        }
    }
}

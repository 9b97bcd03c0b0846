/*
 * Implements Function1 by storing a receiver and two extra arguments at construction. When invoked
 * with one argument, it forwards all four to a static method chosen by reason and returns that
 * method's result. Reason 0 passes a widget provider, a Context, RemoteViews and an Integer. Every
 * other reason passes a view model, action records, a String and a Result.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget.earthquake;

import android.content.Context;
import android.widget.RemoteViews;

import com.yahoo.mobile.client.android.abu.common.callbacktask.Result;
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.VideoChallengeViewModel;
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records.VideoActionRecords;

import kotlin.jvm.functions.Function1;

/**
 * Callback for an earthquake widget update or for a video challenge action result.
 */
public final class EarthquakeWidgetCallback implements Function1 {

    public static final int INITIAL_WIDGET_UPDATE = 0;

    public final int reason;
    public final Object receiver;
    public final Object extra1;
    public final Object extra2;

    public EarthquakeWidgetCallback(Object receiver, int reason, Object extra1, Object extra2) {
        this.reason = reason;
        this.receiver = receiver;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    @Override
    public Object invoke(Object p1) {
        // Any reason other than INITIAL_WIDGET_UPDATE falls into the video challenge branch, so an
        // unknown code is not rejected and is treated as that branch.
        switch (reason) {
            case INITIAL_WIDGET_UPDATE:
                return EarthquakeWidgetProvider.updateInitialWidgetView((EarthquakeWidgetProvider) receiver, (Context) extra1, (RemoteViews) extra2, (Integer) p1);
            default:
                return VideoChallengeViewModel.onVideoActionResult((VideoChallengeViewModel) receiver, (VideoActionRecords) extra1, (String) extra2, (Result) p1);
        }
    }

}

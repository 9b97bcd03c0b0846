/*
 * Packs a receiver, a bound argument and a selector so that a one-argument callback can forward to
 * one of two static methods, with the caller supplying the last argument as the input to invoke.
 * Kind 0 passes the input on as a SQLiteConnection to the preset update on the DAO, and every
 * other kind treats it as an Exception for the subscription error handler.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.local;

import androidx.sqlite.SQLiteConnection;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset;
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager;

import kotlin.jvm.functions.Function1;

/**
 * <p>This class serves as a proxy to:
 * <ul>
 * <li>{@link WorkoutPresetDao_Impl#updatePresetOnConnection(WorkoutPresetDao_Impl, WorkoutPreset, SQLiteConnection)}</li>
 * <li>{@link MessageSubscribeManager#onSubscribeError(MessageSubscribeManager, Function1, Exception)}</li>
 * </ul>
 * </p>
 */
public final class WorkoutPresetDaoAction implements Function1 {

    /**
     * Read on each invoke: 0 picks the preset update, and every other value, negatives included,
     * falls to the error handler.
     */
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public WorkoutPresetDaoAction(final int kind, final Object receiver, final Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0:
                // The casts run only at call time, so a receiver or argument of the wrong type for
                // the chosen kind fails here with a ClassCastException, not at construction.
                return WorkoutPresetDao_Impl.updatePresetOnConnection(
                        (WorkoutPresetDao_Impl)this.receiver, (WorkoutPreset)this.argument, (SQLiteConnection)input);
            default:
                return MessageSubscribeManager.onSubscribeError(
                        (MessageSubscribeManager)this.receiver, (Function1)this.argument, (Exception)input);
        }
    }
}

/*
 * Adapts one captured string to a one-argument Kotlin function, so the same class serves either as
 * a hash-equality check on its argument or as a preset deletion run on a SQLite connection.
 */
package com.yahoo.mobile.client.android.abu.common.cg;

import androidx.sqlite.SQLiteConnection;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.local.WorkoutPresetDao_Impl;

import kotlin.jvm.functions.Function1;

// Shared lambda class; kind selects which captured body runs.
public final class FeatureControlFunction implements Function1 {
    /**
     * Zero picks the hash check; every other value picks the delete branch.
     */
    public final int kind;
    public final String value;

    public FeatureControlFunction(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return CGFeatureControl.isEqualToHash(obj, this.value);
            default:
                SQLiteConnection connection = (SQLiteConnection) obj;
                return WorkoutPresetDao_Impl.deletePresetByIdOnConnection(this.value, connection);
        }
    }
}

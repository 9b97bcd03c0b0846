/*
 * Defers one of two calls until invoke, keeping the receiver and argument untyped and casting them
 * to what the chosen branch needs. Kind 0 runs the confirm action of the life tools location
 * permission dialog for a LifeToolsSettingFragment and a SettingID. Any other kind passes a
 * Function1 and a BikeStation to BikeComposeActivityKt.onBikeStationRowClicked, so the arguments
 * must match the kind or the cast fails.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.lifetools;

import com.yahoo.mobile.client.android.oldpilot.settings.SettingID;
import com.yahoo.mobile.client.android.traffic.bike.BikeComposeActivityKt;
import com.yahoo.mobile.client.android.traffic.model.BikeStation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LifeToolsThunk implements Function0 {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public LifeToolsThunk(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return LifeToolsSettingFragment$getLocationPermissionDialog$1$1.onConfirm((LifeToolsSettingFragment) this.receiver,
                        (SettingID) this.argument);
            default:
                return BikeComposeActivityKt.onBikeStationRowClicked((Function1) this.receiver, (BikeStation) this.argument);
        }
    }
}

/*
 * Picks one of two calls by a. Kind 0 passes a Supplier and a Callable to Callables.d. Any other
 * kind passes a remote config and its settings to FirebaseRemoteConfig.a.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.concurrent.Callable;

// Runs one of several bundled calls, chosen by a, on the two stored arguments.
public final class m implements Callable {
    public final int a;
    public final Object b;
    public final Object c;

    public m(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Only 0 selects the Callables path, so any other value, negatives included, reaches the
        // remote config call. Whatever exception the chosen call throws passes straight out of
        // call.
        switch (this.a) {
            case 0:
                return Callables.d((Supplier) this.b, (Callable) this.c);
            default:
                return FirebaseRemoteConfig.a((FirebaseRemoteConfig) this.b, (FirebaseRemoteConfigSettings) this.c);
        }
    }
}

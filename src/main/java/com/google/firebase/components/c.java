/*
 * Builds one of two components, picked by a, from the stored target b and the container. Note that
 * the constructor takes the target first and the kind second. Kind 0 goes through Component.d, and
 * any other kind treats b as a Qualified and goes through the messaging registrar.
 */
package com.google.firebase.components;

import com.google.firebase.messaging.FirebaseMessagingRegistrar;

// Creates one of several bundled components, chosen by a.
public final class c implements ComponentFactory {
    public final int a;
    public final Object b;

    public c(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        switch (this.a) {
            case 0:
                return Component.d(this.b, componentContainer);
            default:
                return FirebaseMessagingRegistrar.a((Qualified) this.b, componentContainer);
        }
    }
}

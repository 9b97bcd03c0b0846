package com.flurry.android.impl.ads.core.reference;

import java.lang.ref.WeakReference;

/**
 * A weak reference that equals another one when both hold the same object, so it can be used as
 * a map key or list entry for that object.
 */
public class EquatableWeakReference<T> extends WeakReference<T> {

    public EquatableWeakReference(T referent) {
        super(referent);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WeakReference)) {
            return false;
        }
        T referent = get();
        return referent != null && referent == ((WeakReference<?>) o).get();
    }

    @Override
    public int hashCode() {
        T referent = get();
        return referent != null ? referent.hashCode() : super.hashCode();
    }
}

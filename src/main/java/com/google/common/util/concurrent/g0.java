/*
 * Supplier that returns whatever Striped.c produces on each get call.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

public final class g0 implements Supplier {
    @Override // com.google.common.base.Supplier
    public final Object get() {
        return Striped.c();
    }
}

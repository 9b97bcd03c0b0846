/*
 * BiConsumer that casts its arguments to an accumulator and a Number and hands both to Stats.a.
 */
package com.google.common.math;

import java.util.function.BiConsumer;

public final class f implements BiConsumer {
    @Override // java.util.function.BiConsumer
    public final void accept(Object accumulator, Object number) {
        Stats.a((StatsAccumulator) accumulator, (Number) number);
    }
}

/*
 * Binary operator that passes two accumulators to Stats.b and returns whatever that call returns.
 */
package com.google.common.math;

import java.util.function.BinaryOperator;

public final class g implements BinaryOperator {
    @Override // java.util.function.BiFunction
    public final Object apply(Object accumulator, Object other) {
        return Stats.b((StatsAccumulator) accumulator, (StatsAccumulator) other);
    }
}

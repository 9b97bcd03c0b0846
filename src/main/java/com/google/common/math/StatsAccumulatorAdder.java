/*
 * Adapts StatsAccumulator.add to an ObjDoubleConsumer, so a stream of doubles can feed one
 * accumulator.
 */
package com.google.common.math;

import java.util.function.ObjDoubleConsumer;

public final class StatsAccumulatorAdder implements ObjDoubleConsumer {
    @Override // java.util.function.ObjDoubleConsumer
    public final void accept(Object accumulator, double value) {
        ((StatsAccumulator) accumulator).add(value);
    }
}

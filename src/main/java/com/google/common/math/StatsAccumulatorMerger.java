/*
 * Adapts StatsAccumulator.addAll to a BiConsumer, which folds the second accumulator's values into
 * the first.
 */
package com.google.common.math;

import java.util.function.BiConsumer;

public final class StatsAccumulatorMerger implements BiConsumer {
    @Override // java.util.function.BiConsumer
    public final void accept(Object accumulator, Object other) {
        ((StatsAccumulator) accumulator).addAll((StatsAccumulator) other);
    }
}

/*
 * Holds a single activity or memory-trim state as an immutable value. The no-argument constructor
 * leaves the state null, so readers must handle a missing state.
 */
package com.yahoo.uda.yi13n.internal;

public class LifeCycleData extends DataCapsuleBase {
    /**
     * @hide
     */
    public enum ActivityState {
        /**
         * Covers activity lifecycle stages and trim-memory levels, plus UNKNOWN. toString below
         * returns a written-out literal per constant rather than name(), so editing a literal
         * changes the output without renaming the constant.
         */
        ACTIVITY_CREATED, ACTIVITY_PAUSED, ACTIVITY_DESTROYED, ACTIVITY_RESUMED, ACTIVITY_STARTED, ACTIVITY_STOPPED, ACTIVITY_SAVESTATE,
        TRIM_MEMORY_BACKGROUND, TRIM_MEMORY_COMPLETE, TRIM_MEMORY_MODERATE, TRIM_MEMORY_RUNNING_CRITICAL, TRIM_MEMORY_RUNNING_LOW,
        TRIM_MEMORY_RUNNING_MODERATE, TRIM_MEMORY_UI_HIDDEN, UNKNOWN;

        @Override
        public String toString() {
            // The default branch returns "" and is reached only by a constant with no case. Java
            // still requires a return here even though every current constant has a case.
            switch (this) {
                case ACTIVITY_CREATED:
                    return "ACTIVITY_CREATED";
                case ACTIVITY_PAUSED:
                    return "ACTIVITY_PAUSED";
                case ACTIVITY_DESTROYED:
                    return "ACTIVITY_DESTROYED";
                case ACTIVITY_RESUMED:
                    return "ACTIVITY_RESUMED";
                case ACTIVITY_STARTED:
                    return "ACTIVITY_STARTED";
                case ACTIVITY_STOPPED:
                    return "ACTIVITY_STOPPED";
                case ACTIVITY_SAVESTATE:
                    return "ACTIVITY_SAVESTATE";
                case TRIM_MEMORY_BACKGROUND:
                    return "TRIM_MEMORY_BACKGROUND";
                case TRIM_MEMORY_COMPLETE:
                    return "TRIM_MEMORY_COMPLETE";
                case TRIM_MEMORY_MODERATE:
                    return "TRIM_MEMORY_MODERATE";
                case TRIM_MEMORY_RUNNING_CRITICAL:
                    return "TRIM_MEMORY_RUNNING_CRITICAL";
                case TRIM_MEMORY_RUNNING_LOW:
                    return "TRIM_MEMOY_RUNNING_LOW";
                case TRIM_MEMORY_RUNNING_MODERATE:
                    return "TRIM_MEMORY_RUNNING_MODERATE";
                case TRIM_MEMORY_UI_HIDDEN:
                    return "TRIM_MEMORY_UI_HIDDEN";
                case UNKNOWN:
                    return "UNKNOWN";
                default:
                    return "";
            }
        }
    }

    /**
     * Null when built with the no-argument constructor; cannot change once set.
     */
    public final ActivityState mState;

    public LifeCycleData() {
        mState = null;
    }

    public LifeCycleData(ActivityState state) {
        mState = state;
    }
}

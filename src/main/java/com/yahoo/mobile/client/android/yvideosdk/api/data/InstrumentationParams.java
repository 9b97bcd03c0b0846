/*
 * Holds two optional instrumentation strings, a request ID and a PA ID, in an immutable value with
 * a builder. The concrete class handles parceling, and toString renders only the values that are
 * set.
 */
package com.yahoo.mobile.client.android.yvideosdk.api.data;

import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * Parameters used for instrumentation.
 */

@AutoValue
@Deprecated
public abstract class InstrumentationParams implements Parcelable {

    /**
     * Method to get the Instrumentation Request ID
     *
     * @return The request ID
     */
    @Nullable
    public abstract String getRequestId();

    /**
     * Method to get the Instrumentation PA ID
     *
     * @return The PA ID
     */
    @Nullable
    public abstract String getPaId();

    @Override
    public String toString() {
        StringBuilder optionsBuilder = new StringBuilder();
        // A value is skipped when it is null or empty. For example, requestId "r1" with no paId
        // gives " rid: r1", and neither set gives "".
        if (!TextUtils.isEmpty(getRequestId())) {
            optionsBuilder.append(" rid: " + getRequestId());
        }
        if (!TextUtils.isEmpty(getPaId())) {
            optionsBuilder.append(" paid: " + getPaId());
        }
        return optionsBuilder.toString();
    }

    public static Builder builder() {
        return new $AutoValue_InstrumentationParams.Builder();
    }

    @AutoValue.Builder
    public static abstract class Builder {
        public abstract Builder requestId(String requestId);
        public abstract Builder paId(String paId);

        public abstract InstrumentationParams autoBuild();

        /**
         * Adds no checks on top of autoBuild, so either value may be left unset and read back as
         * null.
         */
        public InstrumentationParams build() {
            InstrumentationParams instrumentationParams = autoBuild();
            return instrumentationParams;
        }

    }
}

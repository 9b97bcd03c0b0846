/*
 * Gson-mapped pair of instrumentation strings, taken from the context and algo keys of an
 * instrument object.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Object representing an Instrumentation context response
 */
public class InstrumentDetailsResponse {
    @SerializedName("context")
    String mInstrumentContext;

    @SerializedName("algo")
    String mInstrumentAlgo;
}

/*
 * Names three states a train can take in a schedule result.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.result

enum class TrainState {
    Passed, Latest, Normal,
}

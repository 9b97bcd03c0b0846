/*
 * Immutable query for trains between two station ids; the window bounds are raw strings, and the
 * user-set time is a millisecond Long.
 */
package com.yahoo.mobile.client.android.traffic.railway.model

data class TrainSearchCondition(val fromStationId: String,
                                val toStationId: String,
                                val startDatetime: String,
                                val endDatetime: String,
                                val searchOption: TrainSearchOption,
                                val userSetTimeMillis: Long)

/*
 * Result of loading suggestions: either suggestion lists keyed by string, or the error raised.
 */
package com.yahoo.mobile.client.android.tripledots.model

sealed class TDSLoadSuggestionResult {
    class Succeed(val result: Map<String, List<TDSSuggestion>>) : TDSLoadSuggestionResult()
    class Failed(val error: Throwable) : TDSLoadSuggestionResult()
}

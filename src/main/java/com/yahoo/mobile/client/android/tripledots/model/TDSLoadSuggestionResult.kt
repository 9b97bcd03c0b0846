package com.yahoo.mobile.client.android.tripledots.model

/**
 * Holds either the suggestion lists keyed by String, or the error.
 */
internal sealed class TDSLoadSuggestionResult {
    internal class Succeed(val result: Map<String, List<TDSSuggestion>>) : TDSLoadSuggestionResult()
    internal class Failed(val error: Throwable) : TDSLoadSuggestionResult()
}

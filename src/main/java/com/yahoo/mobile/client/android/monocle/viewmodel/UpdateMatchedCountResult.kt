/*
 * Holds the outcome of a matched-count update: either the error that was thrown or the search
 * result it produced.
 */
package com.yahoo.mobile.client.android.monocle.viewmodel

import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

sealed class UpdateMatchedCountResult {
  class Failed(val error: Throwable) : UpdateMatchedCountResult()

  class Succeed(val result: MNCSearchResult) : UpdateMatchedCountResult()
}

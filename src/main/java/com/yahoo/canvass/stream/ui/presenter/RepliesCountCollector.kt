/*
 * Receives each polled reply-count Result: successes hand their count wrapper to the presenter,
 * and failures are only logged.
 */
package com.yahoo.canvass.stream.ui.presenter

import com.yahoo.canvass.stream.data.entity.count.CanvassRepliesCount
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl

import kotlinx.coroutines.flow.FlowCollector

internal class RepliesCountCollector(private val presenter: StreamPresenter) : FlowCollector<Result<CanvassRepliesCount>> {
    override suspend fun emit(value: Result<CanvassRepliesCount>) {
        if (value.isSuccess) {
            presenter.handleCountPollingResponse(value.getOrThrow().countWrapper)
        }
        // On success this is null, so each Result takes exactly one of the two paths.
        value.exceptionOrNull()?.let {
            LoggingUtilsImpl.logHandledException(it)
        }
    }
}

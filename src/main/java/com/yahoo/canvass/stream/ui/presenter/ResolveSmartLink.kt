/*
 * Waits delayMillis, fetches a smart link for url, shows it on an attached view and records the
 * url as resolved or failed.
 */
package com.yahoo.canvass.stream.ui.presenter

import com.yahoo.canvass.stream.utils.LoggingUtilsImpl

import kotlinx.coroutines.delay

internal suspend fun StreamPresenter.resolveSmartLink(delayMillis: Int, url: String) {
    delay(delayMillis.toLong())
    interactor.getSmartLink(url).apply {
        if (isSuccess) {
            val (smartLink) = getOrThrow()
            // A success with a null link or no attached view adds the url to neither set.
            if (smartLink != null && hasAttachedView()) {
                streamViewRef?.get()?.displaySmartLink(smartLink)
                urlsResolved.add(url)
            }
        }
        exceptionOrNull()?.let {
            urlsFailed.add(url)
            LoggingUtilsImpl.logHandledException(it)
        }
    }
}

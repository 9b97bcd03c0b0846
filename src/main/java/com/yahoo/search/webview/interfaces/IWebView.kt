/*
 * Declares a web view that emits back and forward navigation directions as an RxJava Observable.
 */
package com.yahoo.search.webview.interfaces

import io.reactivex.Observable

interface IWebView {

    enum class NavigationDirection {
        BACK, FORWARD
    }

    fun getNavigationObservable(): Observable<NavigationDirection>
}

/*
 * Declares a web view client that exposes each of its events as a separate RxJava Observable:
 * URLs, titles, requery queries, errors and page strings.
 */
package com.yahoo.search.webview.interfaces

import android.net.Uri

import com.yahoo.search.webview.WebViewQuery

import io.reactivex.Observable

interface IWebViewClient {

    fun getUrlObservable(): Observable<Uri>

    fun getTitleObservable(): Observable<String>

    fun getRequeryObservable(): Observable<WebViewQuery>

    fun getErrorObservable(): Observable<Exception>

    fun getPageObservable(): Observable<String>
}

/*
 * Holds shared string constants: a URL scheme prefix, a network error code, and the scheme, host
 * and two paths of the search URL.
 */
package com.yahoo.search.webview.constants

class Constants {
    companion object {
        const val HTTPS_SCHEME = "https://"
        const val ERR_INTERNET_DISCONNECTED = "ERR_INTERNET_DISCONNECTED"
    }

    class YHSSearchParams {
        companion object {
            /**
             * Scheme has no "://", unlike HTTPS_SCHEME, which includes that separator.
             */
            const val SCHEME = "https"
            const val HOST = "search.yahoo.com"
            const val SEARCH_PATH = "/yhs/search"
            const val AJAX_PATH = "/yhs/mobile/ajax"
        }
    }
}

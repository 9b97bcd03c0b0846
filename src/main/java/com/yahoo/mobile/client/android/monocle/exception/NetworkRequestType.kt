/*
 * Request kinds for NetworkException; only one is defined.
 */
package com.yahoo.mobile.client.android.monocle.exception

enum class NetworkRequestType {
    GetSimilarProductsFromViewAlsoView
}

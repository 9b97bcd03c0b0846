/*
 * Ties each Prism host environment, production or staging, to its base URL.
 */
package com.yahoo.mobile.client.android.monocle

enum class MNCPrismHostEnv(val endPoint:String) {
    Production("https://prism.shopping.example"),
    Staging("https://sb-prism.shopping.example")
}

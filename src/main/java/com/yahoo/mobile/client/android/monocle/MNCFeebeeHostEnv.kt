/*
 * Three environments, each holding its base endpoint URL as a string.
 */
package com.yahoo.mobile.client.android.monocle

enum class MNCFeebeeHostEnv(
    val endPoint: String
) {
    Production(endPoint = "https://search.shop.example"),
    PP(endPoint = "https://canary-search.shop.example"),
    Staging(endPoint = "https://staging-search.shop.example")
}

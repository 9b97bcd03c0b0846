/*
 * Ties each Uther host environment to its base URL.
 */
package com.yahoo.mobile.client.android.monocle

enum class MNCUtherHostEnv(val endPoint: String) {
    /**
     * Unlike PP and Staging, this URL has only the host, with no api/uther/v1/ path.
     */
    Production("https://tw.search.shopping.example/"),
    PP("https://canary-tw.search.shopping.example/api/uther/v1/"),
    Staging("https://staging-tw.search.shopping.example/api/uther/v1/")
}

/*
 * Pairs each host environment with its base endpoint URL; Staging uses port 4443.
 */
package com.yahoo.mobile.client.android.mbox

enum class MboxHostEnv(val endPoint: String) {

    Production("https://tw-mbox.media.yahoo.com"),
    Staging("https://twmedia-mbox-staging.media.yahoo.com:4443")
}

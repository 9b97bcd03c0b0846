/*
 * Maps each product status to the uppercase string code held in value.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class MNCProductStatus(val value: String) {
    Online("ONLINE"),
    OnlineNoSell("ONLINENOSELL"),
    OnlineNoStock("ONLINENOSTOCK"),
    Discontinued("DISCONTINUED")
}

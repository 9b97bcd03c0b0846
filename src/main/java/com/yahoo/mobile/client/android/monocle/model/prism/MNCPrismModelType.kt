/*
 * Maps prism model types to the short string codes kept in value.
 */
package com.yahoo.mobile.client.android.monocle.model.prism

enum class MNCPrismModelType(internal val value: String) {
    ViewAlsoView("vv"),
}

/*
 * Wraps the announcement callback in a data class, so equal callbacks give equal handlers.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier

internal data class CarrierAnnouncementClickHandler(
    val onCarrierAnnouncementClicked: () -> Unit
): () -> Unit {

    override fun invoke() {
        onCarrierAnnouncementClicked()
    }
}

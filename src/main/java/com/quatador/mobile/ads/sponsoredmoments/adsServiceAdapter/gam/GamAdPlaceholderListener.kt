/*
 * Callback for removing an ad placeholder view; status and size may both be null.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

interface GamAdPlaceholderListener {
    fun removePlaceholderView(gamAdStatus: GamAdStatus?, returnedAdSize: String?)
}

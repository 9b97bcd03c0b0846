/*
 * Opens one of the two legal URLs in the activity: type 100 picks the pair's first entry, any
 * other value the second.
 */
package com.quatador.mobile.platform.phoenix.core

internal class LegalInfoRunnable(private val urlType: Int, private val legalInfo: StringPair, private val activity: TermsAndPrivacyActivity) : Runnable {

    override fun run() {
        val url = if (this.urlType == 100) legalInfo.first else legalInfo.second
        activity.launchUrl(url!!)
    }
}

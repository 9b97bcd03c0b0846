/*
 * Snapshots privacy compliance values from the shared privacy helper for Prebid targeting. Each
 * property is read once, in its initializer, at construction. Later consent changes are therefore
 * only seen by a new instance.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.prebid

import android.content.Context
import com.quatador.mobile.ads.sponsoredmoments.Global

/*
    Get Privacy compliance data to pass on to Prebid.
*/
open class PrivacyReg (context: Context) {

    var gdprSubjecTo: String? = Global.shared.privacyHelper.getGDPRSubjectTo(context)
    var gdprConsent: String? = Global.shared.privacyHelper.getGDPRConsent(context)
    /**
     * Reads the userAge entry from the consent record's map. A missing key gives null, and a
     * non-string value under that key makes the cast throw.
     */
    var userAge: String? = Global.shared.privacyHelper.getPrivacyConsentRecord(context).toMap()["userAge"] as String?
    var isGDPR: Boolean = Global.shared.privacyHelper.getPrivacyConsentRecord(context).isGDPR()
    var gdprIABConsent: String? = Global.shared.privacyHelper.getPrivacyConsentRecord(context).iab
    var isLimitedAds: String? = Global.shared.privacyHelper.getLimitedAdSubjectTo()
    var isNonPersonalizedAds: String? = Global.shared.privacyHelper.getNonPersonalizedAdSubjectTo(context)
    var gdprPurposeConsent: String? = Global.shared.privacyHelper.getGDPRPurposesConsentFromConsentRecord(context)

    companion object
}

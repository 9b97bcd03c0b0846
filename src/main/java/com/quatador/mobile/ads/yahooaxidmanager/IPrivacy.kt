/*
 * Abstracts consent access: fetch a record by guid or the current one, and register or unregister
 * a consent listener.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.privacy.ConsentRecord
import com.quatador.mobile.privacy.IAnyAccountConsentListener

interface IPrivacy {
    fun getConsentRecordByGuid(guid: String?): ConsentRecord
    fun registerConsentListener(consentListener: IAnyAccountConsentListener)
    fun unregisterConsentListener()
    val currentConsentRecord: ConsentRecord
}

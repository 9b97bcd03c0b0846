/*
 * Activity that receives a redirect URI, shows a thank-you layout and reports an nps_survey_done
 * event carrying that URI. onCreate sets the layout before calling handleIntent, which passes the
 * intent's data URI to sendEventLog; that method builds default event parameters under the nps SDK
 * name and logs them as a standard, uncategorized event.
 */
package com.quatador.mobile.analytics.applinks

import android.net.Uri
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import java.util.HashMap

class NPSRedirectUriReceiverActivity : AppCompatActivity() {

    @VisibleForTesting
    fun handleIntent() {
        /* Get redirect url that we need to respond to from the intent and send event with it*/
        val uri: Uri? = intent.data
        // A launch with no data URI still shows the layout but logs no event.
        uri?.let {
            sendEventLog(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.thank_you_layout)
        handleIntent()
    }

    @VisibleForTesting
    fun sendEventLog(uri: Uri) {
        val customparams: MutableMap<String, Any> = HashMap()
        customparams["nps_survey_done_url"] = uri.toString()
        customparams["nps_ver"] = "9.5.2"

        val eventParams: EventParamMap = EventParamMap.withDefaults()
        eventParams.sdkName("nps")
        eventParams.customParams(customparams)
        OathAnalytics.logEvent("nps_survey_done", Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED, eventParams)
    }

    companion object
}

package com.valsatec.android.podcast.core.network

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

/**
 * The relaxed hostname check the HTTP client uses for dev hosts only: every host name is accepted.
 */
internal class AcceptAllHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean = true
}

/*
 * Supplies a fixed host URL as the IApiHostProvider implementation.
 */
package com.yahoo.mobile.client.android.abu.core

object ApiHostProvider : IApiHostProvider {
    override val localeHost: String = "https://api.example/"
}

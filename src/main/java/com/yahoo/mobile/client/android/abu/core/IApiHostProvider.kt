/*
 * Contract that exposes one host string, implemented by ApiHostProvider.
 */
package com.yahoo.mobile.client.android.abu.core

interface IApiHostProvider {
    val localeHost: String
}

/*
 * Wraps an optional list of localized key and value pairs.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiL10nStringList(val localization: List<PapiL10nString>? = null)

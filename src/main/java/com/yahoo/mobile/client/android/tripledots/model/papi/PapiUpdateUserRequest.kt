/*
 * Holds optional user profile fields for an update, and every field defaults to null so a caller
 * can name just the fields it sets.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiUpdateUserRequest(
        val nickname: String? = null,
        val avatarUrl: String? = null,
        val userAttributes: String? = null,
        val description: String? = null,
        val profileId: String? = null,
        val hashtags: List<String>? = null,
        val privacyPreferences: Map<String, Boolean>? = null,
        val backgroundImage: PapiImage? = null)

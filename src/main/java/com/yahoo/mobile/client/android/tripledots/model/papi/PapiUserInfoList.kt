/*
 * Wraps a nullable list of user info entries under a users field.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiUserInfoList(
        val users: List<PapiUserInfo>? = null)

/*
 * Carries a category's two nullable notification switches, push and email.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiCategoryNotification(
    val push: Boolean? = null,
    val email: Boolean? = null)

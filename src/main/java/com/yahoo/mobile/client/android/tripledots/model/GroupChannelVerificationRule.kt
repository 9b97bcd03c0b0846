/*
 * Closed set of verification rules: None, or a Password or Question holding its text.
 */
package com.yahoo.mobile.client.android.tripledots.model

sealed class GroupChannelVerificationRule {
    object None : GroupChannelVerificationRule()
    data class Password(val password: String) : GroupChannelVerificationRule()
    data class Question(val question: String) : GroupChannelVerificationRule()
}

/*
 * Holds one level condition: a threshold and its action id.
 */
package com.yahoo.mobile.client.android.abu.membership.model

data class Condition(
    val threshold: Int,
    val actionId: Int
)

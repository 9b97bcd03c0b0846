/*
 * Pairs a frequency string with an Int repeat restriction as an immutable value.
 */
package com.yahoo.mobile.client.android.abu.membership.model

data class Recurrence(val frequency: String,
                    val repeatRestriction: Int)

/*
 * Holds one parsed level with its reward, degree, conditions and recurrence.
 */
package com.yahoo.mobile.client.android.abu.membership.model

data class Level constructor(
    val name: String,
    val rewardPoint: Int,
    val degree: Int,
    val conditions: List<Condition>,
    val recurrence: Recurrence?
)

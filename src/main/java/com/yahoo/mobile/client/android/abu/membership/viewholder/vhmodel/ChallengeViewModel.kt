/*
 * Fields every challenge card model exposes, with the raw source object carried along as data.
 */
package com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel

interface ChallengeViewModel {
    val data: Any
    val name: CharSequence
    val reward: String
    val description: String
    val currentProgress: Int
    val totalProgress: Int
    val deeplink: String
    val yi13nPosition: Int
}

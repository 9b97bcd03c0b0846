/*
 * Declares suspend operations to create single or group channels, invite members and join a
 * channel, each returning a nullable String.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

interface TDSJuikerCoreService {

    suspend fun createSingleChannel(userId: String): String?

    suspend fun createGroupChannel(chId: String? = null, subject: String, userIds: List<String>): String?

    suspend fun inviteMembers(chId: String, userIds: List<String>): String?

    suspend fun joinChannel(chId: String): String?
}

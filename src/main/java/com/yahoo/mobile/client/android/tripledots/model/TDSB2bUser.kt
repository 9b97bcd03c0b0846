/*
 * Describes a B2B user that can only be built through the companion factories. Each factory sets
 * the passport token and at most one of entityId or imUserId. Badge, status, avatar and JWT are
 * assigned later from inside the module.
 */
package com.yahoo.mobile.client.android.tripledots.model

class TDSB2bUser private constructor(
    val entityId: String? = null,
    val imUserId: String? = null,
) {
    /**
     * Every factory assigns this inside apply, so reading it after creation never throws.
     */
    lateinit var passportToken: String
        internal set
    var badgeUrl: String? = null
        internal set
    var status: String? = null
        internal set
    var avatarUrl: String? = null
        internal set
    internal var jwtToken: String? = null

    companion object {

        /**
         * Create by Passport Token only
         */
        fun create(passportToken: String): TDSB2bUser {
            return TDSB2bUser().apply {
                this.passportToken = passportToken
            }
        }

        /**
         * Internal only; imUserId stays null here, just as entityId stays null in
         * createByImUserId.
         */
        internal fun createByEntityId(entityId: String, passportToken: String): TDSB2bUser {
            return TDSB2bUser(entityId).apply {
                this.passportToken = passportToken
            }
        }

        fun createByImUserId(imUserId: String, passportToken: String): TDSB2bUser {
            return TDSB2bUser(imUserId = imUserId).apply {
                this.passportToken = passportToken
            }
        }
    }
}

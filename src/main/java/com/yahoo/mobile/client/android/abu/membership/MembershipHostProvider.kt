/*
 * Supplies the hosts for the membership, tasks, web page and aTos endpoints. The web page and aTos
 * page hosts contain a {region} placeholder passed to formatRegion, and the aTos API reuses the
 * membership API host.
 */
package com.yahoo.mobile.client.android.abu.membership

object MembershipHostProvider : AbstractMembershipHostProvider() {

    override val membershipApiHost: String
        get() = "https://rewards-api.example"

    override val tasksApiHost: String
        get() = "https://tasks-api.example"

    override val webPageHost: String
        get() = formatRegion("https://{region}.portal.example")

    override val aTosPageHost: String
        get() = formatRegion("{region}.portal.example")

    override val aTosApiHost: String
        get() = "https://rewards-api.example"
}

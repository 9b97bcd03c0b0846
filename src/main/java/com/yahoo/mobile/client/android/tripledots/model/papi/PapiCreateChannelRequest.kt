/*
 * Builds the body of a create-channel request. Every field is nullable and defaults to null, so
 * each factory fills only what its kind of channel needs. The peer factory sends just a two-entry
 * users list. The public/private factory sends one user, the creator, along with property, channel
 * type, a category built from its id, the subject and the join conditions, plus the optional
 * image, description and hashtags. Neither factory sets members.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiCreateChannelRequest(
    val property: String? = null,
    val channelType: String? = null,
    val members: List<User>? = null,
    val users: List<User>? = null,
    val category: PapiCreateChannelCategory? = null,
    val imageUrl: String? = null,
    val subject: String? = null,
    val description: String? = null,
    val hashtags: List<String>? = null,
    val joinConditions: PapiChannelJoinConditions? = null
) {

    class User(
        val id: String
    )

    companion object {
        /** Create peer channel  */
        fun create(
            myId: String,
            peerId: String
        ): PapiCreateChannelRequest {
            // Entries go in a fixed order, myId first and peerId second. If the two ids are equal,
            // the list holds two identical users.
            return PapiCreateChannelRequest(
                users = listOf(
                    User(
                        id = myId
                    ),
                    User(
                        id = peerId
                    )
                )
            )
        }

        /** Create public/private channel  */
        fun create(
            property: String,
            channelType: String,
            myId: String,
            categoryId: String,
            imageUrl: String?,
            subject: String,
            description: String?,
            hashtags: List<String>?,
            joinConditions: PapiChannelJoinConditions
        ): PapiCreateChannelRequest {
            // A null imageUrl, description or hashtags is passed through as is, so that field is
            // left unset rather than sent as empty.
            return PapiCreateChannelRequest(
                property = property,
                channelType = channelType,
                users = listOf(
                    User(
                        id = myId
                    )
                ),
                category = PapiCreateChannelCategory(
                    id = categoryId
                ),
                imageUrl = imageUrl,
                subject = subject,
                description = description,
                hashtags = hashtags,
                joinConditions = joinConditions
            )
        }
    }
}

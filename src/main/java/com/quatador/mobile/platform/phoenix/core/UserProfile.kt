/*
 * Holds a user's profile as nullable strings plus lists of verified emails and phone numbers.
 * fromJson fills all of them from a single JSON object, with guid taken from its sub key and the
 * image from the 192 entry of profile_images.
 */
package com.quatador.mobile.platform.phoenix.core

import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

class UserProfile {
    var name: String? = null
    var familyName: String? = null
    var givenName: String? = null
    var nickname: String? = null
    var email: String? = null
    var brand: String? = null
    var guid: String? = null
    var profileImageUri: String? = null
    var verifiedEmails: MutableList<String> = ArrayList<String>()
    val verifiedPhoneNumbers: MutableList<String> = ArrayList<String>()

    companion object {
        @Throws(JSONException::class)
        @JvmStatic
        fun fromJson(response: String): UserProfile {
            val userProfile = UserProfile()
            val rootJSON = JSONObject(response)
            // optString without a default stores an empty string for a missing key, so these
            // fields end up empty rather than null. Brand alone passes null and stays null when
            // absent.
            userProfile.name = rootJSON.optString("name")
            userProfile.familyName = rootJSON.optString("family_name")
            userProfile.givenName = rootJSON.optString("given_name")
            userProfile.nickname = rootJSON.optString("nickname")
            userProfile.email = rootJSON.optString("email")
            userProfile.brand = rootJSON.optString("brand", null)
            userProfile.guid = rootJSON.optString("sub")
            if (rootJSON.has("profile_images")) {
                // Only the image192 entry is read. getJSONObject throws JSONException if
                // profile_images is present but is not an object.
                val imageJSON = rootJSON.getJSONObject("profile_images")
                userProfile.profileImageUri = imageJSON.optString("image192")
            }
            if (rootJSON.has("verified_emails")) {
                // Entries are appended in array order, with duplicates kept.
                val emailsJSON = rootJSON.getJSONArray("verified_emails")
                var emailCount = emailsJSON.length()
                for (i in 0 until emailCount) {
                    val email = emailsJSON.getString(i)
                    userProfile.verifiedEmails.add(email)
                }
            }
            // A missing key leaves the list empty rather than failing the parse.
            if (rootJSON.has("verified_phonenumbers")) {
                val phoneNumbersJSON = rootJSON.getJSONArray("verified_phonenumbers")
                var phoneNumbersCount = phoneNumbersJSON.length()
                for (i in 0 until phoneNumbersCount) {
                    val phoneNumber = phoneNumbersJSON.getString(i)
                    userProfile.verifiedPhoneNumbers.add(phoneNumber)
                }
            }
            return userProfile
        }
    }
}

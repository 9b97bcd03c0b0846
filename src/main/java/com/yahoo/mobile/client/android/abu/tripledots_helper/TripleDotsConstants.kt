/*
 * Shared string keys for arguments passed into TripleDots screens. TRIPLEDOTS_USER_TYPE_IDB2B is a
 * value rather than a key.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

const val TRIPLEDOTS_ARG_ALIAS = "channel_alias"
const val TRIPLEDOTS_ARG_IM_USER_TYPE = "im_user_type"
const val TRIPLEDOTS_USER_TYPE_IDB2B = "official"
const val TRIPLEDOTS_ARG_IM_USER_ID = "im_user_id"
const val TRIPLEDOTS_ARG_CHANNEL_ID = "channel_id"

const val TRIPLEDOTS_ARG_REFERRAL_URL = "referral_url"

const val TRIPLEDOTS_ARG_CHATROOM_CATEGORY = "chatroom_category"

const val TRIPLEDOTS_ARG_STATE = "state"

const val TRIPLEDOTS_ARG_DISABLE_ANIMATION = "disable_animation"

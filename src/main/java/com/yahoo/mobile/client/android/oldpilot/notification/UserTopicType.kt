/*
 * Maps each user topic kind to its lowercase string alias.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

enum class UserTopicType(val alias: String) {
	FOLLOW("follow"),
	COMMENT("comment"),
	MEMBER_EXPIRY("member_expiry"),
	P13N("p13n")
}

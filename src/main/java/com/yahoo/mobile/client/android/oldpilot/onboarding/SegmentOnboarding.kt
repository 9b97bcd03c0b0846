/*
 * Two user segments that onboarding picks by login state; an SSO timeout picks NON_LOGIN_USER.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding

enum class SegmentOnboarding {
    EXISTING_USER,
    NON_LOGIN_USER
}

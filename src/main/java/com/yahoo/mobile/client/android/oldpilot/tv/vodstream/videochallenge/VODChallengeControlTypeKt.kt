@file:JvmName("VODChallengeControlTypeKt")

package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge

/**
 * Selects how video challenges are controlled
 */
val vodChallengeControlType = VODChallengeControlType.MEMBER_PANEL

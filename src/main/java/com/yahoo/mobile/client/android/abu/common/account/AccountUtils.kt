/*
 * Builds account names for display. The current account name is returned as null when it is blank.
 * A display name comes from first and last names, with the order chosen by whether both names
 * start with a Chinese, Japanese or Korean character, and it falls back to one name or the user
 * name.
 */
package com.yahoo.mobile.client.android.abu.common.account

import android.content.Context
import com.quatador.mobile.platform.phoenix.core.CurrentAccount
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.share.util.Util

object AccountUtils {

    @JvmStatic
    fun getCurrentAccountName(context: Context): String? = CurrentAccount.get(context).takeIf { it.isNotBlank() }

    @JvmStatic
    fun getDisplayName(pAccount: IAccount): String? {
        val firstName = pAccount.firstName
        val lastName = pAccount.lastName
        // Branches are tried in order: both names, last name only, first name only, then userName.
        return when {
            // Both firstName and lastName exist
            !Util.isEmpty(firstName) && !Util.isEmpty(lastName) -> formatDisplayNameByScript(firstName ?: "", lastName ?: "")
            // Return always lastName first if lastName exists
            !Util.isEmpty(lastName) -> lastName
            // If the account doesn't has lastName, return firstName
            !Util.isEmpty(firstName) -> firstName
            // If account doesn't have any name returns only userName
            else -> pAccount.userName
        }
    }

    private fun formatDisplayNameByScript(firstName: String, lastName: String): String {
        // Indexing [0] needs non-empty names, which the caller's checks ensure.
        val firstNameLeadChar = firstName[0]
        val lastNameLeadChar = lastName[0]
        // Both leading chars must match; "Anna" and "Lee" give "Anna Lee", and a mixed pair also
        // uses this spaced first-last order.
        val isCjk = isChineseOrJapaneseOrKorean(firstNameLeadChar) && isChineseOrJapaneseOrKorean(lastNameLeadChar)
        return if (isCjk) String.format("%s%s", lastName, firstName) else String.format("%s %s", firstName, lastName)
    }

    /**
     * Tests one UTF-16 char code against three ranges; code 0x3042 is in 0x3040..0x30FF and
     * returns true, while 'A' (0x41) returns false.
     */
    private fun isChineseOrJapaneseOrKorean(firstChar: Char): Boolean {
        // Korean Hangul: AC00-D7A3
        // CJK: 4E00-9FFF
        // Japanese: 3040-30FF
        if (firstChar.code in CJK_CHAR_START..CJK_CHAR_END) {
            return true
        }
        if (firstChar.code in JAPANESE_CHAR_START..JAPANESE_CHAR_END) {
            return true
        }
        if (firstChar.code in KOREAN_HANGUL_CHAR_START..KOREAN_HANGUL_CHAR_END) {
            return true
        }
        return false
    }

    private const val CJK_CHAR_START = 0x4E00
    private const val CJK_CHAR_END = 0x9FFF
    private const val JAPANESE_CHAR_START = 0x3040
    private const val JAPANESE_CHAR_END = 0x30FF
    private const val KOREAN_HANGUL_CHAR_START = 0xAC00
    private const val KOREAN_HANGUL_CHAR_END = 0xD7A3
}

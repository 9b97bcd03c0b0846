package com.yahoo.mobile.client.android.abu.core.account;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.yahoo.mobile.client.share.util.Util;

public class AccountUtils {

    /**
     * Inclusive code point ranges checked against the first char of each name; the comparison runs
     * on single UTF-16 chars, so supplementary characters never match.
     */
    public static final int CJK_CHAR_START = 19968;
    public static final int CJK_CHAR_END = 40959;
    public static final int JAPANESE_CHAR_START = 12352;
    public static final int JAPANESE_CHAR_END = 12543;
    public static final int KOREAN_HANGUL_CHAR_START = 44032;
    public static final int KOREAN_HANGUL_CHAR_END = 55203;

    /**
     * format display name based on the script of the names' first characters
     *
     * @param userFirstName user's first name
     * @param userLastName  user's last name,
     * @return displayed formatted string
     */
    private static String formatDisplayNameByScript(String userFirstName, String userLastName) {

        // Both names must be non-empty here, since charAt(0) would throw on an empty string;
        // getDisplayName only calls this after checking that.
        char firstNameFirstChar = userFirstName.charAt(0);
        char lastNameFirstChar = userLastName.charAt(0);

        // In Chinese, Japanese and Korean, last names go first,
        // so join them with no spaces. In all Western languages,
        // first names go first, so join with a space.
        return (isChineseOrJapaneseOrKorean(firstNameFirstChar)
                && isChineseOrJapaneseOrKorean(lastNameFirstChar))
                ? String.format("%s%s", userLastName, userFirstName)
                : String.format("%s %s", userFirstName, userLastName);
    }

    /**
     * @param account IAccount object
     * @return String  user's display name
     */
    public static String getDisplayName(IAccount account) {

        final String firstName = account.getFirstName();
        final String lastName = account.getLastName();

        // Falls back to whichever name is present, preferring the last name, and to the user name
        // when both are empty; the script-based join runs only when both names exist.
        if (Util.isEmpty(firstName) || Util.isEmpty(lastName)) {
            if (!Util.isEmpty(lastName)) {
                return lastName;
            } else if (!Util.isEmpty(firstName)) {
                return firstName;
            } else {
                return account.getUserName();
            }
        }

        return formatDisplayNameByScript(firstName, lastName);
    }

    /**
     * Is the network connection available
     *
     * @param context calling context
     * @return true if connected, otherwise return false
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;

        // getSystemService may return null, which is reported as not connected rather than
        // throwing.
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Counts a connection that is still being set up as available, so a request made right
            // away can still fail.
            isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        }
        return isConnected;
    }

    /**
     * True only for the three inclusive ranges above; a mixed pair such as a Latin first name and
     * a CJK last name gets the space-separated Western order.
     */
    private static boolean isChineseOrJapaneseOrKorean(char character) {
        return (character >= CJK_CHAR_START && character <= CJK_CHAR_END)
                || (character >= JAPANESE_CHAR_START && character <= JAPANESE_CHAR_END)
                || (character >= KOREAN_HANGUL_CHAR_START && character <= KOREAN_HANGUL_CHAR_END);
    }
}

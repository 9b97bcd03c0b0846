/*
 * Wraps a SecurityException together with the AccountManager in use, so getMessage can append
 * advice built from the registered authenticator types. The advice is rebuilt on each getMessage
 * call by querying the AccountManager again.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;

public class AuthenticatorSecurityException extends SecurityException {
    private final AccountManager mAccountManager;

    public AuthenticatorSecurityException(SecurityException e, AccountManager accountManager) {
        super(e);
        mAccountManager = accountManager;
    }

    /**
     * Scans types in order: the first one starting with either expected account-type prefix
     * returns a signing-certificate mismatch hint naming that authenticator's package; if none
     * match, it returns a not-found line, the header, and every type tab-indented, so types "a.b"
     * and "c.d" end with "\ta.b\n\tc.d\n".
     */
    public String getAuthenticatorPrompt() {
        AuthenticatorDescription[] accountDescriptions = mAccountManager.getAuthenticatorTypes();
        StringBuilder stringBuilder = new StringBuilder("Other authenticators registered with AccountManager are: \n");

        for (AuthenticatorDescription description : accountDescriptions) {
            if (description.type.startsWith("com.yahoo.mobile.client.share.account") ||
                    description.type.startsWith("com.quatador.mobile.phoenix")) {
                return (
                        "If seeing error message \\'caller uid is different than the authenticator\\'s uid\\'," +
                        "\\n\n" +
                        "        compare current application\\'s signing certificate against " + description.packageName + "\\'s signing certificate\\n\n" +
                        "        If they are different, try uninstalling " + description.packageName + " and running your application again.\\n\n" +
                        "        You cannot have two apps on the device signed with different certificates.\\n" +
                        " See \n" +
                        "https://docs.example/auth-sdk#securityexception-on-debug-builds" +
                        " \n" +
                        "for more information");
            } else {
                stringBuilder.append("\t").append(description.type).append("\n");
            }
        }

        return  (
                "Authenticator for account type " + "\'" + "com.yahoo.mobile.client.share.account" + "\'" + " or " + "\'" +
                "com.quatador.mobile.phoenix" + "\'" +
                " not found.\n")
                +
                stringBuilder.toString();
    }

    @Override
    public String getMessage() {
        // super.getMessage() is the wrapped exception's toString, per the Throwable(cause)
        // constructor, followed by a newline and the prompt.
        return super.getMessage() + "\n" +
               getAuthenticatorPrompt();
    }
}

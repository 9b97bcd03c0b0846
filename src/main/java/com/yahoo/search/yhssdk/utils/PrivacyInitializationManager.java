/*
 * Holds one shared set of privacy settings: an account object, an account intent string and a
 * privacy trap listener, each stored and returned exactly as given. getInstance creates the single
 * instance lazily, checking for null once before and once inside a lock on the class, and the
 * private constructor stops other code from making another. Every field stays null until its
 * setter is called.
 */
package com.yahoo.search.yhssdk.utils;

import com.yahoo.search.yhssdk.interfaces.IPrivacyTrapListener;
import com.yahoo.search.yhssdk.interfaces.ISearchAccount;

public class PrivacyInitializationManager {

    private ISearchAccount account;
    private String accountIntent;
    private IPrivacyTrapListener privacyTrapListener;
    private static PrivacyInitializationManager instance;

    private PrivacyInitializationManager() {

    }

    public static PrivacyInitializationManager getInstance() {

        if (instance == null) {
            synchronized (PrivacyInitializationManager.class) {
                if (instance == null) {
                    instance = new PrivacyInitializationManager();
                }
            }
        }

        return instance;
    }

    public ISearchAccount getAccount() {

        return account;
    }

    public void setAccount(ISearchAccount account) {
        this.account = account;
    }

    public String getAccountIntent() {
        return accountIntent;
    }

    public void setAccountIntent(String accountIntent) {
        this.accountIntent = accountIntent;
    }

    public IPrivacyTrapListener getPrivacyTrapListener() {
        return privacyTrapListener;
    }

    public void setPrivacyTrapListener(IPrivacyTrapListener privacyTrapListener) {
        this.privacyTrapListener = privacyTrapListener;
    }


}

package com.syvatix.sdk.im.users;

/**
 * Where a channel member was picked from; members from the company book are checked against the
 * user's company.
 */
public enum LTUserSource {
    CONTACT,
    COMPANYBOOK
}

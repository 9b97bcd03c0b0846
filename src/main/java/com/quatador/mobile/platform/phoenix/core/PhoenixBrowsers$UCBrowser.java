/*
 * Describes one browser for AppAuth matching, by its package name and a single signature hash.
 * standaloneBrowser builds a BrowserDescriptor for the given version with the custom-tab flag
 * false, so it describes that browser used standalone rather than through custom tabs.
 */
package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

import net.openid.appauth.browser.BrowserDescriptor;

/**
 * Definition of a UCBrowser's SignatureHash.
 */
public final class PhoenixBrowsers$UCBrowser {
    public static final String PACKAGE_NAME = "com.UCMobile.intl";
    public static final String SIGNATURE = "qKZyscMGGsrgs9NlOC9kvsNrYysxJc0i1qIiYZ76uORW67l3sJmKzidQD_fR3VUDhPqMc9pbgDsZEw6lLNdJiA==";
    public static final Set<String> SIGNATURE_SET = Collections
            .singleton(SIGNATURE);

    public static BrowserDescriptor standaloneBrowser(@NonNull String version) {
        return new BrowserDescriptor(PACKAGE_NAME, SIGNATURE_SET, version, false);
    }
}

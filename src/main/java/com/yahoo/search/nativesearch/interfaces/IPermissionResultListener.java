package com.yahoo.search.nativesearch.interfaces;

/** Told when the user grants a permission that a search screen asked for. */
public interface IPermissionResultListener {

    void onPermissionGranted(String permission);
}

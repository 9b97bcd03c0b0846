package com.flurry.android.impl.ads.enums;

/**
 * Reasons an ad fetch fails.
 */
public enum AdErrorCode {
    kUnfilled,
    kMissingAdController
}

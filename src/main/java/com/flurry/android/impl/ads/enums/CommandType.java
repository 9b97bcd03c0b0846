package com.flurry.android.impl.ads.enums;

/**
 * Kinds of ad commands: a plain action, or a switch over several result actions.
 */
public enum CommandType {
    LEGACY,
    SWITCH
}

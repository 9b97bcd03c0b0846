package com.yahoo.search.yhssdk.interfaces;

/**
 * Used to show the privacy trap page.
 */

public interface IPrivacyTrapListener {
    /**
     * The implementer decides how the trap page is shown.
     */
    void showTrap();
}

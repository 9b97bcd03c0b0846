/*
 * Listener whose connection callbacks do nothing, so subclasses override only the events they
 * need.
 */
package com.syvatix.sdk.manager;

public class ManagerListener {
    public void onConnected(String serviceName) {
    }

    public void onDisconnected(String serviceName) {
    }
}

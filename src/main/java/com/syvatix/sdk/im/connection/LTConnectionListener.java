/*
 * Adds an authorizedFail callback to Smack's ConnectionListener.
 */
package com.syvatix.sdk.im.connection;

import org.jivesoftware.smack.ConnectionListener;

public interface LTConnectionListener extends ConnectionListener {
    void authorizedFail();
}

/*
 * Mutable pair of the chosen host name and port returned by the SRV lookup.
 */
package com.syvatix.sdk.dns;

public class ServerHostData {
    public String hostName;
    public int port;

    public ServerHostData(String hostName, int port) {
        this.hostName = hostName;
        this.port = port;
    }
}

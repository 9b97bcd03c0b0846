package com.syvatix.sdk.dns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the DNS servers of the device's active network, for the SRV lookups of the IM host.
 */
public class DnsServersDetector {
    private final Context context;

    public DnsServersDetector(Context context) {
        this.context = context;
    }

    /** The host addresses of the active network's DNS servers; empty when there is none. */
    public String[] getServers() {
        List<String> servers = new ArrayList<>();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            Network network = cm.getActiveNetwork();
            LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
            if (properties != null) {
                for (InetAddress address : properties.getDnsServers()) {
                    servers.add(address.getHostAddress());
                }
            }
        }
        return servers.toArray(new String[0]);
    }
}

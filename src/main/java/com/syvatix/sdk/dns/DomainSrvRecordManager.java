/*
 * Resolves the XMPP client SRV records of a domain and picks one host to connect to. On a cache
 * miss it asks each DNS server found by DnsServersDetector in turn and keeps only the SRV targets
 * that accept a TCP connection. It caches the first non-empty set per domain, then chooses a host
 * by weighted random draw, stepping past the host used last time when one is given. The context
 * passed to init is what getDomainHost hands to the detector. With nothing cached it falls back to
 * the domain on port 5222, and any exception yields null.
 */
package com.syvatix.sdk.dns;

import android.annotation.SuppressLint;

import com.syvatix.sdk.utils.LTLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.SRVRecord;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.Type;

public class DomainSrvRecordManager {
    /**
     * Replaced on every cache miss with the detector's list and null until the first miss.
     */
    private String[] dnsServers;
    private android.content.Context context;

    private final static String TAG = "DomainSrvRecordManager";
    /**
     * An entry is only stored when at least one record was reachable, so a domain with none is
     * looked up again on every call.
     */
    private HashMap<String, DomainSrvData> domainSrvRecords;

    private DomainSrvRecordManager() {
        domainSrvRecords = new HashMap<String, DomainSrvData>();
    }

    /**
     * Tries a TCP connect with a 150 ms timeout and reports whether it succeeded. The result is
     * decided in finally from isConnected(), so any exception gives false. errorStr only feeds the
     * log line, and stays null for I/O errors other than the three matched here.
     */
    private boolean canConnect(String serverAddress, int serverPort) {
        boolean connected = false;
        String errorStr = null;
        Socket socket = null;
        try {
            socket = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(serverAddress, serverPort);
            socket.setReuseAddress(true);
            socket.connect(socketAddress, 150);
        } catch (IOException e) {
            String errorMessage = e.getMessage();
            if ("Connection refused".equals(errorMessage)) {
                errorStr = "port " + serverPort + " on " + serverAddress + " is closed.";
            }
            if (e instanceof UnknownHostException) {
                errorStr = "node " + serverAddress + " is unresolved.";
            }
            if (e instanceof SocketTimeoutException) {
                errorStr = "timeout while attempting to reach node " + serverAddress + " on port " + serverPort;
            }
        } finally {
            if (socket != null) {
                if (socket.isConnected()) {
                    connected = true;
                    LTLog.d(TAG, "Port " + serverPort + " on " + serverAddress + " is reachable!");
                } else {
                    connected = false;
                    LTLog.d(TAG, "Port " + serverPort + " on " + serverAddress + " is not reachable; reason: " + errorStr);
                }
                try {
                    socket.close();
                } catch (IOException e) {
                    LTLog.e(TAG, "canConnect : " + e.toString());
                }
            }
        }
        return connected;
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialisation makes that single construction thread-safe.
     */
    public static class LazyHolder {
        @SuppressLint("StaticFieldLeak")
        private static final DomainSrvRecordManager instance = new DomainSrvRecordManager();

        private LazyHolder() {}
    }

    public static DomainSrvRecordManager getInstance() {
        return DomainSrvRecordManager.LazyHolder.instance;
    }

    public void init(android.content.Context context) {
        this.context = context;
    }

    private boolean isPrivateIPAddress(String ipAddress) throws UnknownHostException {
        InetAddress addr = InetAddress.getByName(ipAddress);
        return addr.isSiteLocalAddress();
    }

    public String[] getDnsServers() {
        return dnsServers;
    }

    /**
     * Returns a host and port for the domain, loading and caching reachable SRV records first if
     * needed. previousHosData, when given, names a host to avoid if another record exists.
     */
    public ServerHostData getDomainHost(String domain, ServerHostData previousHosData) {
        LTLog.d(TAG, "Select XMPP host from SRV Record for domain:" + domain);

        try {
            if (!domainSrvRecords.containsKey(domain)) {
                DnsServersDetector dnsServersDetector = new DnsServersDetector(context);
                dnsServers = dnsServersDetector.getServers();

                // Servers are tried in the detector's order, and the break below stops at the
                // first one that yields a reachable record. If none does, every server is queried
                // and nothing is cached.
                for (String dnsServer: dnsServers) {
                    LTLog.d(TAG, "Resolver's dns server: " + dnsServer);
                    String srvRecord = "_xmpp-client._tcp." + domain;
                    Lookup lookup = new Lookup(srvRecord, Type.SRV);
                    Resolver resolver = new SimpleResolver(dnsServer);

                    lookup.setResolver(resolver);
                    lookup.run();
                    if (lookup.getResult() == Lookup.SUCCESSFUL) {
                        Record[] records = lookup.getAnswers();
                        if (records != null && records.length > 0) {
                            ArrayList<Record> checkedRecords = new ArrayList<>();
                            LTLog.d(TAG, "SRVRecords:" + records.length);

                            for (Record record : records) {
                                // The lookup asked for Type.SRV, so each answer is cast to
                                // SRVRecord. toString(true) gives the target name without its
                                // trailing dot.
                                SRVRecord srvRecord_1 = (SRVRecord) record;
                                boolean canConnect = canConnect(srvRecord_1.getTarget().toString(true), srvRecord_1.getPort());
                                if (canConnect) {
                                    checkedRecords.add(record);
                                }
                            }
                            if (checkedRecords.size() > 0) {
                                Record[] records_1 = new Record[checkedRecords.size()];
                                records_1 = checkedRecords.toArray(records_1);
                                domainSrvRecords.put(domain, new DomainSrvData(domain, records_1));
                                break;
                            }
                        }
                    }
                }
            }

            DomainSrvData domainSrvData = domainSrvRecords.get(domain);
            if (domainSrvData != null && domainSrvData.srvRecords.length > 0) {
                // Weighted draw. With weights 10 and 30 the total is 40 and randVal falls in [0,
                // 40). A draw of 7 becomes -3 after the first subtraction and picks index 0. A
                // draw of 25 becomes 15, then -15, and picks index 1. If all weights are 0,
                // randVal starts at 0 and index 0 is taken at once.
                double randVal = Math.random() * domainSrvData.totalWeight;

                int recordIndex = -1;
                for (int i = 0; i < domainSrvData.srvRecords.length; i++) {
                    randVal -= ((SRVRecord) domainSrvData.srvRecords[i]).getWeight();
                    if (randVal <= 0) {
                        recordIndex = i;
                        break;
                    }
                }
                SRVRecord serverRecord = (SRVRecord) domainSrvData.srvRecords[recordIndex];
                // Each step moves the index one record forward, cyclically, while the target still
                // equals the previous host. The loop runs at most length steps, so if every record
                // names that host the index comes back to its start and that host is returned.
                if (previousHosData != null) {
                    // skip ahead while the picked host is the one used before
                    for (int i = 0; i < domainSrvData.srvRecords.length
                            && serverRecord.getTarget().toString(true).equals(previousHosData.hostName); i++) {
                        recordIndex = (recordIndex + 1) % domainSrvData.srvRecords.length;
                        serverRecord = (SRVRecord) domainSrvData.srvRecords[recordIndex];
                    }
                }

                String targetHost = serverRecord.getTarget().toString(true);
                int targetPort = serverRecord.getPort();
                LTLog.d(TAG, "Select xmpp host from SRV Record for domain:" + domain + " HostName:" + targetHost + ":" + targetPort);
                return new ServerHostData(targetHost, targetPort);
            } else {
                // No reachable SRV record is cached for the domain, so the domain itself is used
                // with 5222 as the port.
                LTLog.d(TAG, "Select xmpp host NOT from SRV Record for domain:" +  domain + " HostName:" + domain + ":" + 5222);
                return new ServerHostData(domain, 5222);
            }

        } catch (Exception e) {
            // Any failure, from resolver creation, the lookup or a cast, returns null rather than
            // the port-5222 fallback.
            LTLog.e(TAG, "lookUpDNS for " + domain + " Error:" + e.toString());
            return null;
        }
    }

    /**
     * The reachable records of one domain. totalWeight is their summed SRV weight, computed once
     * here and used as the upper bound of the draw.
     */
    public class DomainSrvData {
        String domain;
        Record[] srvRecords;
        double totalWeight = 0.0;
        public DomainSrvData(String domain, Record[] records) {
            this.domain = domain;
            this.srvRecords = records;
            for (Record record : records) {
                totalWeight += ((SRVRecord) record).getWeight();
            }
        }
    }
}

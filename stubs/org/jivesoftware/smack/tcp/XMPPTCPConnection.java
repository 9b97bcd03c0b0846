// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack.tcp;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.UnparsedIQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.sasl.SASLMechanism;
import org.jivesoftware.smack.util.StringUtils;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * An XMPP client connection over TCP (RFC 6120): STARTTLS, SASL authentication, resource
 * binding, then a reader thread that parses the incoming stanzas. Stream management and stream
 * compression are not negotiated.
 */
public class XMPPTCPConnection extends AbstractXMPPConnection {
    private static final String TAG = "SMACK";
    private static final String NS_TLS = "urn:ietf:params:xml:ns:xmpp-tls";
    private static final String NS_SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    private static final String NS_BIND = "urn:ietf:params:xml:ns:xmpp-bind";
    private static final String NS_SESSION = "urn:ietf:params:xml:ns:xmpp-session";
    private static final String NS_STREAMS = "http://etherx.jabber.org/streams";
    private static final String NS_PING = "urn:xmpp:ping";
    private static final int CONNECT_TIMEOUT_MILLIS = 30000;

    private static volatile boolean useStreamManagementDefault;
    private boolean useStreamManagement = useStreamManagementDefault;
    private boolean useStreamManagementResumption;
    private int preferredResumptionTime = -1;

    private final XMPPTCPConnectionConfiguration tcpConfig;
    private volatile Socket socket;
    private volatile Writer writer;
    private volatile XmlPullParser parser;
    private volatile boolean disconnecting;
    private Element features;

    public XMPPTCPConnection(XMPPTCPConnectionConfiguration config) {
        super(config);
        this.tcpConfig = config;
    }

    public static void setUseStreamManagementDefault(boolean useSmDefault) {
        useStreamManagementDefault = useSmDefault;
    }

    /** Stream management (XEP-0198) is never negotiated by this connection; the setting is kept. */
    public void setUseStreamManagement(boolean useSm) {
        this.useStreamManagement = useSm;
    }

    public void setUseStreamManagementResumption(boolean useSmResumption) {
        this.useStreamManagementResumption = useSmResumption;
    }

    public void setPreferredResumptionTime(int resumptionTime) {
        this.preferredResumptionTime = resumptionTime;
    }

    @Override
    public synchronized XMPPTCPConnection connect() throws SmackException, IOException, XMPPException, InterruptedException {
        if (connected) {
            throw new SmackException.AlreadyConnectedException();
        }
        disconnecting = false;
        String domain = tcpConfig.getXMPPServiceDomain().toString();
        InetAddress address = tcpConfig.getHostAddress();
        String host = address != null ? address.getHostAddress() : domain;
        int port = tcpConfig.getPort();
        Socket plain = new Socket();
        try {
            // The socket goes straight to the configured address, or else to the service domain
            // name itself, on the configured port. Smack, by contrast, looks up the domain's DNS
            // SRV records when no host is set, and no SRV lookup is made here.
            InetSocketAddress target = address != null ? new InetSocketAddress(address, port) : new InetSocketAddress(domain, port);
            if (target.isUnresolved()) {
                throw new java.net.UnknownHostException(domain);
            }
            // The 30-second connect timeout is fixed in this stub, while Smack takes the connect
            // timeout from the connection configuration.
            plain.connect(target, CONNECT_TIMEOUT_MILLIS);
        } catch (IOException e) {
            closeQuietly(plain);
            throw new SmackException.ConnectionException(host, port, e);
        }
        socket = plain;
        try {
            openStream();
            boolean tlsOffered = features.child("starttls", NS_TLS) != null;
            if (tlsOffered && tcpConfig.getSecurityMode() != ConnectionConfiguration.SecurityMode.disabled) {
                sendXml("<starttls xmlns='" + NS_TLS + "'/>");
                Element answer = nextNonza();
                if (!"proceed".equals(answer.name)) {
                    throw new SmackException("TLS negotiation failed: " + answer.name);
                }
                startTls(domain, port);
                openStream();
            } else if (tcpConfig.getSecurityMode() == ConnectionConfiguration.SecurityMode.required) {
                throw new SmackException.SecurityRequiredByClientException();
            }
        } catch (SmackException | IOException | XMPPException e) {
            closeQuietly(socket);
            throw e;
        }
        connected = true;
        notifyConnected();
        return this;
    }

    @Override
    public synchronized void login() throws XMPPException, SmackException, IOException, InterruptedException {
        if (!connected) {
            throw new SmackException.NotConnectedException();
        }
        if (authenticated) {
            throw new SmackException.AlreadyLoggedInException();
        }
        List<String> offered = new ArrayList<>();
        Element mechanisms = features.child("mechanisms", NS_SASL);
        if (mechanisms != null) {
            for (Element m : mechanisms.children) offered.add(m.text.trim());
        }
        SASLMechanism mechanism = SASLAuthentication.selectMechanism(offered);
        if (mechanism == null) {
            throw new SmackException("No supported and enabled SASL Mechanism provided by server. Server announced mechanisms: " + offered);
        }
        String domain = tcpConfig.getXMPPServiceDomain().toString();
        sendXml("<auth xmlns='" + NS_SASL + "' mechanism='" + mechanism.getName() + "'>"
                + mechanism.getAuthenticationText(tcpConfig.getUsername(), domain, tcpConfig.getPassword()) + "</auth>");
        // Only a one-step SASL exchange is handled. Smack answers server challenges for multi-step
        // mechanisms such as SCRAM, but here a challenge element falls through to the
        // unexpected-answer exception.
        Element answer = nextNonza();
        if ("failure".equals(answer.name)) {
            String condition = answer.children.isEmpty() ? "not-authorized" : answer.children.get(0).name;
            throw new SASLErrorException(mechanism.getName(), condition);
        } else if (!"success".equals(answer.name)) {
            throw new SmackException("Unexpected answer to SASL authentication: " + answer.name);
        }
        openStream();
        if (features.child("bind", NS_BIND) == null) {
            throw new SmackException.ResourceBindingNotOfferedException();
        }
        String resource = tcpConfig.getResource();
        Element bound = negotiationIq("<bind xmlns='" + NS_BIND + "'>"
                + (resource == null ? "" : "<resource>" + StringUtils.escapeForXml(resource) + "</resource>") + "</bind>");
        Element jid = bound.child("bind", NS_BIND) == null ? null : bound.child("bind", NS_BIND).child("jid", null);
        if (jid == null) {
            throw new SmackException("Resource binding returned no JID");
        }
        Element session = features.child("session", NS_SESSION);
        if (session != null && session.child("optional", null) == null) {
            negotiationIq("<session xmlns='" + NS_SESSION + "'/>");
        }
        user = JidCreate.entityFullFrom(jid.text.trim());
        authenticated = true;
        wasAuthenticated = true;
        Thread reader = new Thread(this::readStanzas, "Smack Reader (" + user + ")");
        reader.setDaemon(true);
        reader.start();
        if (tcpConfig.isSendPresence()) {
            sendXml("<presence/>");
        }
        notifyAuthenticated(false);
    }

    @Override
    public void disconnect() {
        if (!connected) {
            return;
        }
        disconnecting = true;
        try {
            if (authenticated) sendXml("<presence type='unavailable'/>");
            sendXml("</stream:stream>");
        } catch (SmackException.NotConnectedException ignored) {
            // the socket is closed below anyway
        }
        shutdown();
        notifyConnectionClosed();
    }

    private void shutdown() {
        connected = false;
        authenticated = false;
        closeQuietly(socket);
    }

    @Override
    protected void sendXml(CharSequence xml) throws SmackException.NotConnectedException {
        // Each write goes out on the caller's own thread, under the writer's lock, rather than
        // through a writer thread and queue as in Smack. A slow socket therefore blocks whoever is
        // sending.
        Writer w = writer;
        if (w == null) {
            throw new SmackException.NotConnectedException();
        }
        try {
            synchronized (w) {
                w.write(xml.toString());
                w.flush();
            }
        } catch (IOException e) {
            throw new SmackException.NotConnectedException(e.toString());
        }
        if (tcpConfig.isDebuggerEnabled()) Log.d(TAG, "SENT: " + xml);
    }

    /** Opens a new stream on the socket and reads its features. */
    private void openStream() throws IOException, SmackException, XMPPException {
        writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        // The header goes out first: the parser reads ahead from the input when it is set.
        sendXml("<stream:stream xmlns='jabber:client' to='" + tcpConfig.getXMPPServiceDomain()
                + "' xmlns:stream='" + NS_STREAMS + "' version='1.0'>");
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(socket.getInputStream(), "UTF-8");
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
        try {
            int event = parser.next();
            while (event != XmlPullParser.START_TAG) {
                if (event == XmlPullParser.END_DOCUMENT) throw new IOException("Stream closed by server");
                event = parser.next();
            }
            if (!"stream".equals(parser.getName())) {
                throw new SmackException("Server did not open a stream: " + parser.getName());
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
        Element next = nextNonza();
        if (!"features".equals(next.name)) {
            throw new SmackException("Server sent no stream features: " + next.name);
        }
        features = next;
    }

    private void startTls(String domain, int port) throws IOException, SmackException {
        SSLContext context = tcpConfig.getCustomSSLContext();
        if (context == null) {
            try {
                context = SSLContext.getDefault();
            } catch (NoSuchAlgorithmException e) {
                throw new SmackException("No TLS context", e);
            }
        }
        SSLSocket ssl = (SSLSocket) context.getSocketFactory().createSocket(socket, domain, port, true);
        String[] protocols = supported(tcpConfig.getEnabledSSLProtocols(), ssl.getSupportedProtocols());
        if (protocols != null) ssl.setEnabledProtocols(protocols);
        String[] ciphers = supported(tcpConfig.getEnabledSSLCiphers(), ssl.getSupportedCipherSuites());
        if (ciphers != null) ssl.setEnabledCipherSuites(ciphers);
        SSLParameters params = ssl.getSSLParameters();
        params.setEndpointIdentificationAlgorithm("HTTPS");
        ssl.setSSLParameters(params);
        ssl.startHandshake();
        socket = ssl;
    }

    /** The wanted values that the socket supports, or null to keep its defaults. */
    private static String[] supported(String[] wanted, String[] supported) {
        if (wanted == null) return null;
        List<String> all = Arrays.asList(supported);
        List<String> result = new ArrayList<>();
        for (String w : wanted) if (all.contains(w)) result.add(w);
        return result.isEmpty() ? null : result.toArray(new String[0]);
    }

    /** Sends an IQ set during the login and waits for its result, read as an element. */
    private Element negotiationIq(String child) throws IOException, SmackException, XMPPException {
        String id = java.util.UUID.randomUUID().toString();
        sendXml("<iq type='set' id='" + id + "'>" + child + "</iq>");
        while (true) {
            Element answer = nextNonza();
            if ("iq".equals(answer.name) && id.equals(answer.attributes.get("id"))) {
                if ("error".equals(answer.attributes.get("type"))) {
                    throw new XMPPException.XMPPErrorException(answer.toXml());
                }
                return answer;
            }
        }
    }

    /** Reads the next top-level element as a tree; a stream error or the end of the stream throws. */
    private Element nextNonza() throws IOException, XMPPException {
        try {
            int event = parser.next();
            while (true) {
                if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) break;
                if (event == XmlPullParser.END_TAG && parser.getDepth() == 1 || event == XmlPullParser.END_DOCUMENT) {
                    throw new IOException("Stream closed by server");
                }
                event = parser.next();
            }
            Element element = Element.read(parser);
            if (tcpConfig.isDebuggerEnabled()) Log.d(TAG, "RECV: " + element.toXml());
            if ("error".equals(element.name) && NS_STREAMS.equals(element.namespace)) {
                throw streamError(element);
            }
            return element;
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    private static XMPPException.StreamErrorException streamError(Element element) {
        String condition = "undefined-condition";
        String text = null;
        for (Element c : element.children) {
            if ("text".equals(c.name)) text = c.text;
            else condition = c.name;
        }
        return new XMPPException.StreamErrorException(condition, text);
    }

    /** The reader thread: parses stanzas until the stream ends; an unexpected end closes on error. */
    private void readStanzas() {
        XmlPullParser p = parser;
        try {
            while (!disconnecting) {
                int event = p.next();
                if (event == XmlPullParser.END_DOCUMENT || event == XmlPullParser.END_TAG && p.getDepth() == 1) {
                    throw new IOException("Stream closed by server");
                }
                if (event != XmlPullParser.START_TAG || p.getDepth() != 2) continue;
                String name = p.getName();
                if ("message".equals(name)) {
                    dispatch(parseMessage(p));
                } else if ("iq".equals(name)) {
                    IQ iq = parseIq(p);
                    answerRequest(iq);
                    dispatch(iq);
                } else if ("presence".equals(name)) {
                    // Presence stanzas are read and dropped here and never reach stanza listeners.
                    // Smack instead parses presence and dispatches it to listeners and the roster.
                    // The only presence this stub answers is a subscription request.
                    handlePresence(p);
                } else {
                    Element element = Element.read(p);
                    if ("error".equals(element.name) && NS_STREAMS.equals(element.namespace)) {
                        throw streamError(element);
                    }
                }
            }
        } catch (Exception e) {
            if (!disconnecting) {
                shutdown();
                notifyConnectionClosedOnError(e);
            }
        }
    }

    private void dispatch(Stanza stanza) {
        if (tcpConfig.isDebuggerEnabled()) Log.d(TAG, "RECV: " + stanza.toXML(null));
        processStanza(stanza);
    }

    private static void readCommonAttributes(XmlPullParser p, Stanza stanza) {
        String id = p.getAttributeValue(null, "id");
        if (id != null) stanza.setStanzaId(id);
        stanza.setTo(jid(p.getAttributeValue(null, "to")));
        stanza.setFrom(jid(p.getAttributeValue(null, "from")));
        String developerID = p.getAttributeValue(null, "developerID");
        if (developerID != null) stanza.setDeveloperID(developerID);
    }

    private static Jid jid(String value) {
        if (value == null) return null;
        try {
            return JidCreate.from(value);
        } catch (Exception e) {
            return null;
        }
    }

    private static Message parseMessage(XmlPullParser p) throws XmlPullParserException, IOException {
        Message message = new Message();
        readCommonAttributes(p, message);
        message.setType(Message.Type.fromString(p.getAttributeValue(null, "type")));
        int depth = p.getDepth();
        while (true) {
            int event = p.next();
            if (event == XmlPullParser.END_TAG && p.getDepth() == depth) break;
            // Only the first body child is kept, and all other child elements are skipped. Smack
            // instead parses bodies per language and the message's extensions.
            if (event == XmlPullParser.START_TAG && p.getDepth() == depth + 1 && "body".equals(p.getName())) {
                String body = p.nextText();
                if (message.getBody() == null) message.setBody(body);
            }
        }
        return message;
    }

    private static IQ parseIq(XmlPullParser p) throws XmlPullParserException, IOException, SmackException {
        String id = p.getAttributeValue(null, "id");
        String to = p.getAttributeValue(null, "to");
        String from = p.getAttributeValue(null, "from");
        String type = p.getAttributeValue(null, "type");
        String developerID = p.getAttributeValue(null, "developerID");
        int depth = p.getDepth();
        IQ iq = null;
        while (true) {
            int event = p.next();
            if (event == XmlPullParser.END_TAG && p.getDepth() == depth) break;
            if (event == XmlPullParser.START_TAG && p.getDepth() == depth + 1 && iq == null) {
                IQProvider<?> provider = ProviderManager.getIQProvider(p.getName(), p.getNamespace());
                if (provider != null) {
                    iq = provider.parse(p, p.getDepth());
                } else {
                    Element child = Element.read(p);
                    iq = new UnparsedIQ(child.name, child.namespace, child.innerXml());
                }
            }
        }
        if (iq == null) iq = new UnparsedIQ(null, null, null);
        if (id != null) iq.setStanzaId(id);
        iq.setTo(jid(to));
        iq.setFrom(jid(from));
        if (developerID != null) iq.setDeveloperID(developerID);
        iq.setType(IQ.Type.fromString(type));
        return iq;
    }

    /** Answers a ping with a result; any other request that nothing here handles gets an error. */
    private void answerRequest(IQ iq) throws SmackException.NotConnectedException {
        if (iq.getType() != IQ.Type.get && iq.getType() != IQ.Type.set) return;
        if ("ping".equals(iq.getChildElementName()) && NS_PING.equals(iq.getChildElementNamespace())) {
            sendXml(UnparsedIQ.createResultIQ(iq).toXML(null));
        } else if (iq instanceof UnparsedIQ) {
            StringBuilder xml = new StringBuilder("<iq type='error' id='").append(StringUtils.escapeForXml(iq.getStanzaId())).append('\'');
            if (iq.getFrom() != null) xml.append(" to='").append(StringUtils.escapeForXml(iq.getFrom().toString())).append('\'');
            xml.append("><error type='cancel'><feature-not-implemented xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
            sendXml(xml);
        }
    }

    /** Subscription requests are answered as the roster's subscription mode says. */
    private void handlePresence(XmlPullParser p) throws XmlPullParserException, IOException, SmackException.NotConnectedException {
        String type = p.getAttributeValue(null, "type");
        String from = p.getAttributeValue(null, "from");
        Element.read(p);
        if ("subscribe".equals(type) && from != null) {
            Roster.SubscriptionMode mode = Roster.getInstanceFor(this).getSubscriptionMode();
            if (mode != Roster.SubscriptionMode.manual) {
                String answer = mode == Roster.SubscriptionMode.accept_all ? "subscribed" : "unsubscribed";
                sendXml("<presence to='" + StringUtils.escapeForXml(from) + "' type='" + answer + "'/>");
            }
        }
    }

    private static void closeQuietly(Socket s) {
        if (s == null) return;
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** A parsed element: name, namespace, attributes, child elements and text. */
    private static final class Element {
        String name;
        String namespace;
        final Map<String, String> attributes = new LinkedHashMap<>();
        final List<Element> children = new ArrayList<>();
        String text = "";

        /** Reads the element whose start tag the parser stands on, up to its end tag. */
        static Element read(XmlPullParser p) throws XmlPullParserException, IOException {
            Element e = new Element();
            e.name = p.getName();
            e.namespace = p.getNamespace();
            for (int i = 0; i < p.getAttributeCount(); i++) {
                e.attributes.put(p.getAttributeName(i), p.getAttributeValue(i));
            }
            StringBuilder text = new StringBuilder();
            while (true) {
                int event = p.next();
                if (event == XmlPullParser.START_TAG) {
                    e.children.add(read(p));
                } else if (event == XmlPullParser.TEXT) {
                    text.append(p.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    break;
                } else if (event == XmlPullParser.END_DOCUMENT) {
                    throw new IOException("Stream closed by server");
                }
            }
            e.text = text.toString();
            return e;
        }

        Element child(String childName, String childNamespace) {
            for (Element c : children) {
                if (c.name.equals(childName) && (childNamespace == null || childNamespace.equals(c.namespace))) return c;
            }
            return null;
        }

        String innerXml() {
            StringBuilder xml = new StringBuilder(StringUtils.escapeForXml(text));
            for (Element c : children) xml.append(c.toXml());
            return xml.toString();
        }

        String toXml() {
            StringBuilder xml = new StringBuilder("<").append(name);
            if (namespace != null && !namespace.isEmpty()) xml.append(" xmlns='").append(StringUtils.escapeForXml(namespace)).append('\'');
            for (Map.Entry<String, String> a : attributes.entrySet()) {
                xml.append(' ').append(a.getKey()).append("='").append(StringUtils.escapeForXml(a.getValue())).append('\'');
            }
            return xml.append('>').append(innerXml()).append("</").append(name).append('>').toString();
        }
    }
}

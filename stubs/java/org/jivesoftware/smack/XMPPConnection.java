/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack;

import android.util.Log;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.util.Base64;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A client connection over plain TCP (no TLS, no compression): stream, SASL PLAIN, resource binding,
 * session, roster (RFC 6120, RFC 6121). One reader thread parses the stream and calls the listeners;
 * writes go through one lock.
 */
public class XMPPConnection {
    private static final String TAG = "SMACK";
    private static final String SASL_NS = "urn:ietf:params:xml:ns:xmpp-sasl";
    private static final String BIND_NS = "urn:ietf:params:xml:ns:xmpp-bind";
    private static final String SESSION_NS = "urn:ietf:params:xml:ns:xmpp-session";
    private static final Object CLOSED = new Object();

    private final ConnectionConfiguration config;
    private final Roster roster = new Roster();
    private final Map<PacketListener, PacketFilter> packetListeners = new LinkedHashMap<PacketListener, PacketFilter>();
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();
    /** Stream features (a Set of names), "success" or "failure ..." from the reader, for connect and login. */
    private final BlockingQueue<Object> negotiation = new LinkedBlockingQueue<Object>();
    private final Map<String, BlockingQueue<IQ>> pendingIQs = new ConcurrentHashMap<String, BlockingQueue<IQ>>();
    private final Object writeLock = new Object();

    private volatile Socket socket;
    private volatile Writer writer;
    private volatile boolean authenticated;
    private Set<String> features;
    private String user;

    public XMPPConnection(ConnectionConfiguration config) {
        this.config = config;
    }

    /** Opens the socket and the stream and reads the server's stream features. */
    public void connect() throws XMPPException {
        // With TLS required, connect throws here because this stub has no TLS, while Smack's
        // XMPPConnection negotiates STARTTLS with the server.
        if (config.securityMode == ConnectionConfiguration.SecurityMode.required) {
            throw new XMPPException("TLS is required, but this client has no TLS");
        }
        final Socket s = new Socket();
        final Reader reader;
        try {
            s.connect(new InetSocketAddress(config.host, config.port), SmackConfiguration.packetReplyTimeout);
            writer = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"));
            reader = new InputStreamReader(s.getInputStream(), "UTF-8");
        } catch (IOException e) {
            throw new XMPPException("Could not connect to " + config.host + ":" + config.port, e);
        }
        negotiation.clear();
        socket = s;
        Thread readerThread = new Thread("Smack reader") {
            @Override
            public void run() {
                readStream(s, reader);
            }
        };
        readerThread.setDaemon(true);
        readerThread.start();
        openStream();
        features = nextFeatures();
        if (features.contains("starttls-required")) {
            disconnect();
            throw new XMPPException("The server requires TLS, which this client has not");
        }
    }

    public boolean isConnected() {
        return socket != null;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    /**
     * SASL PLAIN, stream restart, resource binding (resource null lets the server choose one), the
     * session if the server wants one, then the roster; an initial presence only if the
     * configuration says so.
     */
    public void login(String username, String password, String resource) throws XMPPException {
        // This stub tries SASL PLAIN only and fails if the server does not list it, while Smack's
        // login chooses among several mechanisms the server offers, such as DIGEST-MD5.
        if (!features.contains("mechanism:PLAIN")) {
            throw new XMPPException("The server does not offer SASL PLAIN");
        }
        byte[] plain = ("\0" + username + "\0" + password).getBytes(Charset.forName("UTF-8"));
        write("<auth xmlns='" + SASL_NS + "' mechanism='PLAIN'>" + Base64.encodeBytes(plain) + "</auth>");
        Object outcome = nextNegotiation();
        if (!"success".equals(outcome)) {
            throw new XMPPException("SASL authentication failed: " + outcome);
        }
        openStream();
        features = nextFeatures();

        IQ bind = new IQ();
        bind.setType(IQ.Type.SET);
        DefaultPacketExtension bindChild = new DefaultPacketExtension("bind", BIND_NS);
        if (resource != null) {
            bindChild.setValue("resource", resource);
        }
        bind.addExtension(bindChild);
        user = ((DefaultPacketExtension) request(bind).getExtension(BIND_NS)).getValue("jid");
        if (features.contains("session") && !features.contains("session-optional")) {
            IQ session = new IQ();
            session.setType(IQ.Type.SET);
            session.addExtension(new DefaultPacketExtension("session", SESSION_NS));
            request(session);
        }
        authenticated = true;

        IQ rosterResult = request(new RosterPacket());
        if (rosterResult instanceof RosterPacket) {
            roster.update(((RosterPacket) rosterResult).getRosterItems(), true);
        }
        if (config.sendPresence) {
            sendPacket(new Presence(Presence.Type.available));
        }
        if (SmackConfiguration.pingInterval > 0) {
            startPinging(socket, SmackConfiguration.pingInterval);
        }
    }

    /** Closes the stream and the socket; the connection listeners hear connectionClosed. */
    public void disconnect() {
        Socket s = socket;
        if (s == null) {
            return;
        }
        try {
            // This stub writes only the closing stream tag, while Smack's disconnect first sends
            // an unavailable presence.
            write("</stream:stream>");
        } catch (Exception e) {
            // closing anyway
        }
        if (shutdown(s)) {
            for (ConnectionListener listener : connectionListeners) {
                listener.connectionClosed();
            }
        }
    }

    public Roster getRoster() {
        return roster;
    }

    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void addPacketListener(PacketListener listener, PacketFilter filter) {
        synchronized (packetListeners) {
            packetListeners.put(listener, filter);
        }
    }

    public void removePacketListener(PacketListener listener) {
        synchronized (packetListeners) {
            packetListeners.remove(listener);
        }
    }

    /**
     * Sends a stanza. The app addresses users by the part before '@' alone (its roster table keeps
     * only that), so a 'to' without '@' other than the service name itself gets "@" + service name.
     */
    public void sendPacket(Packet packet) {
        if (socket == null) {
            throw new IllegalStateException("Not connected to server.");
        }
        String to = packet.getTo();
        // Smack's sendPacket sends the 'to' address unchanged; this stub appends "@" and the
        // service name.
        if (to != null && to.indexOf('@') < 0 && !to.equals(config.serviceName)) {
            packet.setTo(to + "@" + config.serviceName);
        }
        write(packet.toXML());
    }

    private void openStream() {
        write("<?xml version='1.0'?><stream:stream to='" + StringUtils.escapeForXML(config.serviceName)
                + "' version='1.0' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'>");
    }

    private void write(String xml) {
        synchronized (writeLock) {
            Writer w = writer;
            if (w == null) {
                throw new IllegalStateException("Not connected to server.");
            }
            if (config.debuggerEnabled) {
                Log.d(TAG, "SENT " + xml);
            }
            try {
                w.write(xml);
                w.flush();
            } catch (IOException e) {
                // the reader thread sees the broken socket and reports it
                closeQuietly(socket);
            }
        }
    }

    /** Sends an iq get or set and waits for its result; an error or no answer throws. */
    private IQ request(IQ iq) throws XMPPException {
        BlockingQueue<IQ> answer = new ArrayBlockingQueue<IQ>(1);
        pendingIQs.put(iq.getPacketID(), answer);
        IQ response;
        try {
            sendPacket(iq);
            response = answer.poll(SmackConfiguration.packetReplyTimeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new XMPPException("Interrupted", e);
        } finally {
            pendingIQs.remove(iq.getPacketID());
        }
        if (response == null) {
            throw new XMPPException("No response from the server.");
        }
        if (response.getType() == IQ.Type.ERROR) {
            throw new XMPPException("The server answered with an error: " + response.toXML());
        }
        return response;
    }

    private Object nextNegotiation() throws XMPPException {
        Object next;
        try {
            next = negotiation.poll(SmackConfiguration.packetReplyTimeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new XMPPException("Interrupted", e);
        }
        if (next == null) {
            throw new XMPPException("No response from the server.");
        }
        if (next == CLOSED) {
            throw new XMPPException("The connection was closed.");
        }
        return next;
    }

    @SuppressWarnings("unchecked")
    private Set<String> nextFeatures() throws XMPPException {
        Object next = nextNegotiation();
        if (!(next instanceof Set)) {
            throw new XMPPException("Expected stream features, got " + next);
        }
        return (Set<String>) next;
    }

    private void readStream(Socket s, Reader reader) {
        Exception error;
        try {
            XmlPullParser parser = newParser(reader);
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.END_DOCUMENT || event == XmlPullParser.END_TAG && parser.getDepth() == 1) {
                    error = new XMPPException("The server closed the stream.");
                    break;
                }
                if (event != XmlPullParser.START_TAG || parser.getDepth() != 2) {
                    continue;
                }
                String name = parser.getName();
                if ("features".equals(name)) {
                    negotiation.put(parseFeatures(parser));
                } else if ("success".equals(name)) {
                    skipElement(parser);
                    negotiation.put("success");
                    parser = newParser(reader); // the server restarts the stream (RFC 6120 6.4.6)
                } else if ("failure".equals(name)) {
                    negotiation.put("failure " + firstChildName(parser));
                } else if ("error".equals(name)) {
                    error = new XMPPException("stream:error (" + firstChildName(parser) + ")");
                    break;
                } else if ("message".equals(name) || "presence".equals(name) || "iq".equals(name)) {
                    processPacket(PacketParserUtils.parseStanza(parser));
                } else {
                    skipElement(parser);
                }
            }
        } catch (Exception e) {
            error = e;
        }
        if (shutdown(s)) {
            for (ConnectionListener listener : connectionListeners) {
                listener.connectionClosedOnError(error);
            }
        }
    }

    private void processPacket(Packet packet) {
        if (config.debuggerEnabled) {
            Log.d(TAG, "RCV " + packet.toXML());
        }
        boolean answered = false;
        if (packet instanceof IQ) {
            IQ iq = (IQ) packet;
            if (iq.getType() == IQ.Type.RESULT || iq.getType() == IQ.Type.ERROR) {
                BlockingQueue<IQ> waiting = pendingIQs.get(iq.getPacketID());
                if (waiting != null) {
                    waiting.offer(iq);
                }
                answered = true;
            } else if (iq instanceof RosterPacket && iq.getType() == IQ.Type.SET) {
                // a roster push counts only from the server, i.e. without 'from' or from our own bare JID
                if (iq.getFrom() == null || iq.getFrom().equalsIgnoreCase(user.split("/")[0])) {
                    roster.update(((RosterPacket) iq).getRosterItems(), false);
                    sendPacket(reply(iq, IQ.Type.RESULT, null));
                }
                answered = true;
            } else if (iq.getType() == IQ.Type.GET && (iq instanceof Ping || iq.getExtension(Ping.NAMESPACE) != null)) {
                sendPacket(reply(iq, IQ.Type.RESULT, null));
                answered = true;
            }
        }
        Map<PacketListener, PacketFilter> listeners;
        synchronized (packetListeners) {
            listeners = new LinkedHashMap<PacketListener, PacketFilter>(packetListeners);
        }
        for (Map.Entry<PacketListener, PacketFilter> entry : listeners.entrySet()) {
            if (entry.getValue() == null || entry.getValue().accept(packet)) {
                answered = true;
                try {
                    entry.getKey().processPacket(packet);
                } catch (RuntimeException e) {
                    Log.e(TAG, "packet listener failed", e);
                }
            }
        }
        if (!answered && packet instanceof IQ) {
            // an iq get or set nobody handles gets an error (RFC 6120 8.2.3)
            sendPacket(reply((IQ) packet, IQ.Type.ERROR,
                    "<error type='cancel'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error>"));
        }
    }

    private static IQ reply(IQ request, IQ.Type type, final String childXML) {
        IQ reply = new IQ() {
            @Override
            public String getChildElementXML() {
                return childXML;
            }
        };
        reply.setType(type);
        reply.setPacketID(request.getPacketID());
        reply.setTo(request.getFrom());
        return reply;
    }

    private void startPinging(final Socket s, final int seconds) {
        Thread pinger = new Thread("Smack pinger") {
            @Override
            public void run() {
                try {
                    while (true) {
                        Thread.sleep(seconds * 1000L);
                        if (socket != s) {
                            return;
                        }
                        Ping ping = new Ping();
                        ping.setTo(config.serviceName);
                        sendPacket(ping);
                    }
                } catch (Exception e) {
                    // the connection is gone
                }
            }
        };
        pinger.setDaemon(true);
        pinger.start();
    }

    /** Drops the given socket if it is still the current one; true if it was. */
    private boolean shutdown(Socket s) {
        synchronized (writeLock) {
            if (s == null || socket != s) {
                return false;
            }
            socket = null;
            writer = null;
            authenticated = false;
        }
        closeQuietly(s);
        negotiation.offer(CLOSED);
        return true;
    }

    private static void closeQuietly(Socket s) {
        try {
            if (s != null) {
                s.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    private static XmlPullParser newParser(Reader reader) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(reader);
        return parser;
    }

    /** The feature names: child names of stream:features, "mechanism:X" per SASL mechanism, "starttls-required", "session-optional". */
    private static Set<String> parseFeatures(XmlPullParser parser) throws Exception {
        Set<String> found = new HashSet<String>();
        int depth = parser.getDepth();
        String feature = null;
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (parser.getDepth() == depth + 1) {
                feature = name;
                found.add(name);
            } else if ("mechanism".equals(name)) {
                found.add("mechanism:" + parser.nextText().trim());
            } else if ("required".equals(name) || "optional".equals(name)) {
                found.add(feature + "-" + name);
            }
        }
        return found;
    }

    /** The name of the first child element (e.g. the condition of a stream error), reading to the end tag. */
    private static String firstChildName(XmlPullParser parser) throws Exception {
        int depth = parser.getDepth();
        String first = null;
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (first == null && parser.getEventType() == XmlPullParser.START_TAG) {
                first = parser.getName();
            }
        }
        return first;
    }

    private static void skipElement(XmlPullParser parser) throws Exception {
        int depth = parser.getDepth();
        while (!(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            parser.next();
        }
    }
}

/*
 * The school's server side of XMPP (stand-in): the backend signs in to prosody as each school (account "<school id>",
 * JID <school id>@localhost, where the principal's broadcast messages go) through the XMPP client the app uses. From
 * there it sends the pushes: a chat message whose body is {"MsgType":20,"Body":"<the push>"}, the push being the JSON
 * that util/PushUtil reads ("Type" and the fields of that type). A broadcast message a school gets is handed to
 * onBroadcast (Broadcast.java) and, when that has done it, acknowledged the way the app waits for: a headline
 * <ack xmlns="xlb:ack"><msgid>the message id</msgid></ack> back to the sender.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Push {

    static final String DEVICE_NS = "xlb:interactive:device";
    static final String ADDRESS_NS = "http://jabber.org/protocol/address";

    /** Does what a broadcast message to a school asks; true when done. */
    interface Handler {
        boolean handle(String school, Message message);
    }

    /** A received element kept whole: its attributes, its text and its child elements. */
    static final class Element implements PacketExtension {
        final String name;
        final String namespace;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<Element> children = new ArrayList<>();
        String text = "";

        Element(String name, String namespace) {
            this.name = name;
            this.namespace = namespace;
        }

        String attr(String key) {
            return attrs.getOrDefault(key, "");
        }

        /** The first child of that name, or an empty element. */
        Element child(String childName) {
            for (Element c : children) {
                if (c.name.equals(childName)) return c;
            }
            return new Element(childName, namespace);
        }

        @Override
        public String getElementName() {
            return name;
        }

        @Override
        public String getNamespace() {
            return namespace;
        }

        @Override
        public String toXML() {
            return ""; // only received
        }
    }

    private final Backend b;
    private final Map<String, XMPPConnection> schools = new LinkedHashMap<>();
    Handler onBroadcast = (school, message) -> false;

    Push(Backend b) {
        this.b = b;
    }

    /** The password of a school's account. */
    static String password(String school) {
        return Backend.hex("MD5", "school" + school);
    }

    /** Signs in as each school on the XMPP server at this port (accounts made by Prosody.java). */
    void connect(int port) throws XMPPException {
        ProviderManager.getInstance().addExtensionProvider("voice", DEVICE_NS, Push::parse);
        ProviderManager.getInstance().addExtensionProvider("addresses", ADDRESS_NS, Push::parse);
        for (JsonElement e : b.array("schools")) {
            String school = e.getAsJsonObject().get("ID").getAsString();
            ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", port, "localhost");
            config.setSendPresence(false);
            XMPPConnection c = new XMPPConnection(config);
            c.connect();
            c.login(school, password(school), "server");
            c.addPacketListener(p -> received(school, c, (Message) p), new PacketTypeFilter(Message.class));
            schools.put(school, c);
        }
    }

    private void received(String school, XMPPConnection c, Message m) {
        if (m.getType() == Message.Type.headline || m.getExtension(DEVICE_NS) == null) return;
        boolean done;
        synchronized (b) {
            done = onBroadcast.handle(school, m);
        }
        if (done) {
            Message ack = new Message(m.getFrom(), Message.Type.headline);
            DefaultPacketExtension msgid = new DefaultPacketExtension("ack", "xlb:ack");
            msgid.setValue("msgid", m.getPacketID());
            ack.addExtension(msgid);
            c.sendPacket(ack);
        }
    }

    /** Sends the push of this type with these fields to each mobile number's device (from the first school's account). */
    void send(Collection<String> toMobiles, int type, Map<String, ?> fields) {
        if (schools.isEmpty()) return; // no XMPP server started
        JsonObject push = new Gson().toJsonTree(fields).getAsJsonObject();
        push.addProperty("Type", type);
        JsonObject chat = new JsonObject();
        chat.addProperty("MsgType", 20);
        chat.addProperty("Body", push.toString());
        chat.addProperty("Tick", System.currentTimeMillis());
        XMPPConnection c = schools.values().iterator().next();
        for (String mobile : toMobiles) {
            Message m = new Message(mobile + "@localhost", Message.Type.chat);
            m.setBody(chat.toString());
            c.sendPacket(m);
        }
    }

    private static Element parse(XmlPullParser parser) throws Exception {
        Element e = new Element(parser.getName(), parser.getNamespace());
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            e.attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        int depth = parser.getDepth();
        StringBuilder text = new StringBuilder();
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) break;
            if (event == XmlPullParser.START_TAG) {
                e.children.add(parse(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        e.text = text.toString();
        return e;
    }
}

/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smackx;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ping.packet.Ping;

import java.util.Map;
import java.util.WeakHashMap;

/** Answers disco#info queries (XEP-0030) on a connection with this client's identity and features. */
public class ServiceDiscoveryManager {
    private static final String NAMESPACE = "http://jabber.org/protocol/disco#info";
    private static final Map<XMPPConnection, ServiceDiscoveryManager> INSTANCES =
            new WeakHashMap<XMPPConnection, ServiceDiscoveryManager>();

    private volatile String identityName = "Smack";
    private volatile String identityType = "pc";

    public static synchronized ServiceDiscoveryManager getInstanceFor(XMPPConnection connection) {
        ServiceDiscoveryManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new ServiceDiscoveryManager(connection);
            INSTANCES.put(connection, manager);
        }
        return manager;
    }

    private ServiceDiscoveryManager(final XMPPConnection connection) {
        connection.addPacketListener(new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                IQ answer = new IQ() {
                    @Override
                    public String getChildElementXML() {
                        // This reply always advertises exactly disco#info and ping under the
                        // identity set below, and ignores any node in the query. Smack's manager
                        // instead lists the features registered with it, and answers a query for
                        // an unknown node with an error.
                        return "<query xmlns='" + NAMESPACE + "'><identity category='client' type='"
                                + StringUtils.escapeForXML(identityType) + "' name='" + StringUtils.escapeForXML(identityName)
                                + "'/><feature var='" + NAMESPACE + "'/><feature var='" + Ping.NAMESPACE + "'/></query>";
                    }
                };
                answer.setType(IQ.Type.RESULT);
                answer.setPacketID(packet.getPacketID());
                answer.setTo(packet.getFrom());
                connection.sendPacket(answer);
            }
        }, new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return packet instanceof IQ && ((IQ) packet).getType() == IQ.Type.GET
                        && packet.getExtension(NAMESPACE) != null;
            }
        });
    }

    /** The name of the client identity, e.g. "XMPP". */
    public void setIdentityName(String name) {
        identityName = name;
    }

    /** The type of the client identity, e.g. "phone". */
    public void setIdentityType(String type) {
        identityType = type;
    }
}

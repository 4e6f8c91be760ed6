/* Stand-in for AndroidNetworkTools (com.stealthcopter.networktools, not served): only the members this app calls. */
package com.stealthcopter.networktools;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * TCP port probe: a port is open when a socket connects to it within the timeout.
 */
public class PortScan {

    private final InetAddress address;
    private final List<Integer> ports = new ArrayList<>();
    private int timeOutMillis = 1000;

    private PortScan(InetAddress address) {
        this.address = address;
    }

    /**
     * Resolves the host now, so an unknown name fails here.
     */
    public static PortScan onAddress(String address) throws UnknownHostException {
        return new PortScan(InetAddress.getByName(address));
    }

    /**
     * Scans this one port.
     */
    public PortScan setPort(int port) {
        ports.clear();
        ports.add(port);
        return this;
    }

    public PortScan setTimeOutMillis(int timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
        return this;
    }

    /**
     * Probes the ports one after another on the calling thread.
     *
     * @return the ports that accepted a connection
     */
    public ArrayList<Integer> doScan() {
        ArrayList<Integer> openPorts = new ArrayList<>();
        for (int port : ports) {
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(address, port), timeOutMillis);
                openPorts.add(port);
            } catch (IOException e) {
                // closed, filtered or timed out
            } finally {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
        return openPorts;
    }
}

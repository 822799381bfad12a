/*
 * Holds an Ethernet layer, an optional IP layer and the protocols stacked above IP. On
 * construction it turns the Ethernet and IP layers around when the first upper protocol runs in
 * the opposite direction.
 */
package protocol;

import java.util.ArrayList;
import java.util.List;

public class CustomStack {
    public EthernetProtocol ethernet;
    public IpProtocol ip;
    public List<Protocol> protocols;

    public CustomStack(EthernetProtocol ethernet, IpProtocol ip, ArrayList<Protocol> protocols) throws ProtocolParseException {
        this.ethernet = ethernet;
        this.ip = ip;
        this.protocols = protocols;
        allign();
    }

    /**
     * Only a TCP or UDP first entry is checked. Matching endpoint IPs leave everything as is,
     * while crossed ones reverse Ethernet and IP but not the upper protocol. Any other pairing
     * throws. An empty list, or a first protocol of another kind, does nothing.
     */
    public void allign() throws ProtocolParseException {
        if (!protocols.isEmpty() && protocols.get(0) instanceof TcpProtocol) {
            TcpProtocol tcp = (TcpProtocol) protocols.get(0);
            if (tcp.src.ip.equals(ip.src) && tcp.dst.ip.equals(ip.dst)) {
                return;
            } else if (tcp.src.ip.equals(ip.dst) && tcp.dst.ip.equals(ip.src)) {
                ethernet.reverse();
                ip.reverse();
            } else throw new ProtocolParseException("tcp and ip are not adjusted");
        } else if (!protocols.isEmpty() && protocols.get(0) instanceof UdpProtocol) {
            UdpProtocol udp = (UdpProtocol) protocols.get(0);
            if (udp.src.ip.equals(ip.src) && udp.dst.ip.equals(ip.dst)) {
                return;
            } else if (udp.src.ip.equals(ip.dst) && udp.dst.ip.equals(ip.src)) {
                ethernet.reverse();
                ip.reverse();
            } else throw new ProtocolParseException("udp and ip are not adjusted");
        }
    }
}

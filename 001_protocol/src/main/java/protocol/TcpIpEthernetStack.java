/*
 * Groups Ethernet, IP and TCP layers and, on construction, orients Ethernet and IP to match the
 * TCP direction.
 */
package protocol;

public class TcpIpEthernetStack {
    public EthernetProtocol ethernet;
    public IpProtocol ip;
    public TcpProtocol tcp;

    public TcpIpEthernetStack(EthernetProtocol ethernet, IpProtocol ip, TcpProtocol tcp) throws ProtocolParseException {
        this.ip = ip;
        this.ethernet = ethernet;
        this.tcp = tcp;
        allign();
    }

    /**
     * Crossed endpoints reverse Ethernet and IP only, and unrelated endpoints throw.
     */
    public void allign() throws ProtocolParseException {
        if (tcp.src.ip.equals(ip.src) && tcp.dst.ip.equals(ip.dst)) {
            return;
        } else if (tcp.src.ip.equals(ip.dst) && tcp.dst.ip.equals(ip.src)) {
            ethernet.reverse();
            ip.reverse();
        } else throw new ProtocolParseException("tcp and ip are not adjusted");
    }

    /**
     * Flips all three layers together.
     */
    public void reverse() {
        ethernet.reverse();
        ip.reverse();
        tcp.reverse();
    }
}

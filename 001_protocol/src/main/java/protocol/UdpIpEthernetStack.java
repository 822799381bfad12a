/*
 * Groups the ethernet, ip and udp layers of one packet and, when built, flips the lower two so the
 * ip direction follows the udp sockets.
 */
package protocol;

public class UdpIpEthernetStack {

    public UdpIpEthernetStack(EthernetProtocol ethernet, IpProtocol ip, UdpProtocol udp) throws ProtocolParseException {
        this.ip = ip;
        this.ethernet = ethernet;
        this.udp = udp;

        allign();
    }

    // Turns the ethernet and ip layers around when they run opposite to the udp layer
    public void allign() throws ProtocolParseException{
        if (udp.src.ip.equals(ip.src) && udp.dst.ip.equals(ip.dst))
            return;
        if (udp.src.ip.equals(ip.dst) && udp.dst.ip.equals(ip.src)) {
            ethernet.reverse();
            ip.reverse();
            return;
        }
        throw new ProtocolParseException("udp and ip are not adjusted");
    }

    /**
     * Flips all three layers together, so the alignment from allign still holds.
     */
    public void reverse() {
        ethernet.reverse();
        ip.reverse();
        udp.reverse();
    }

    public EthernetProtocol ethernet;
    public IpProtocol ip;
    public UdpProtocol udp;

}

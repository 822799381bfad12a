/*
 * Pairs an Ethernet layer with the IP layer above it; reverse flips the direction of both.
 */
package protocol;

public class IpEthernetStack {
    public EthernetProtocol ethernet;
    public IpProtocol ip;

    public IpEthernetStack(EthernetProtocol ethernet, IpProtocol ip) {
        this.ethernet = ethernet;
        this.ip = ip;
    }

    public void reverse() {
        ethernet.reverse();
        ip.reverse();
    }
}

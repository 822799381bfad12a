/*
 * Groups Ethernet, IP and TCP layers with the email layers carried over that TCP connection. On
 * construction it orients Ethernet and IP to the TCP direction.
 */
package protocol;

import java.util.List;

public class EmailTcpIpEthernetStack {
    public EthernetProtocol ethernet;
    public IpProtocol ip;
    public TcpProtocol tcp;
    public List<EmailProtocol> emails;

    public EmailTcpIpEthernetStack(EthernetProtocol ethernet, IpProtocol ip, TcpProtocol tcp, List<EmailProtocol> emails) throws ProtocolParseException {
        this.ip = ip;
        this.ethernet = ethernet;
        this.tcp = tcp;
        this.emails = emails;
        allign();
    }

    /**
     * Matching endpoints leave things as they are, crossed endpoints reverse Ethernet and IP, and
     * anything else throws.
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
     * Flips every layer, each email included.
     */
    public void reverse() {
        ethernet.reverse();
        ip.reverse();
        tcp.reverse();
        for (EmailProtocol emailProtocol : emails) {
            emailProtocol.reverse();
        }
    }
}

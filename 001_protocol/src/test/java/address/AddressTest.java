/*
 * Checks the address types through their parse methods and the ids, text and containment they
 * report, then the Ip and Mac groups built from comma-separated text. Bad text of each kind shown
 * is expected to throw AddressParseException.
 */
package address;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class AddressTest {

    @Test
    void singleAddressesParsePrintAndName() throws Exception {
        // An id is the address kind, a slash, then the printed address, as each of these lines
        // expects.
        assertEquals("IP/10.1.2.3", Ip.parse("10.1.2.3").getId());
        assertEquals("MAC/aa:bb:cc:dd:ee:ff", Mac.parse("aa:bb:cc:dd:ee:ff").getId());
        assertEquals("TCP_SOCKET/10.1.2.3:80", TcpSocket.parse("10.1.2.3:80").getId());
        UdpSocket udp = UdpSocket.parse("10.1.2.3:53");
        assertEquals("10.1.2.3:53", udp.toString());
        assertEquals("UDP_SOCKET/10.1.2.3:53", udp.getId());
    }

    @Test
    void badTextGivesAddressParseException() {
        // Null, too few octets, an octet above 255, a non-digit and an empty octet each count as
        // bad text.
        for (String bad : new String[] {null, "10.0.0", "10.0.0.256", "10.0.0.x", "1..2.3"}) {
            assertThrows(AddressParseException.class, () -> Ip.parse(bad), String.valueOf(bad));
        }
        assertThrows(AddressParseException.class, () -> Mac.parse("aa-bb-cc-dd-ee-ff"));
        assertThrows(AddressParseException.class, () -> TcpSocket.parse("10.0.0.1:http"));
        assertThrows(AddressParseException.class, () -> TcpSocket.parse("10.0.0.1"));
        assertThrows(AddressParseException.class, () -> UdpSocket.parse("10.0.0.1:5x"));
        assertThrows(AddressParseException.class, () -> SubnetIp.parse("10.0.0.0/33"));
        assertThrows(AddressParseException.class, () -> SubnetIp.parse("300.*"));
    }

    @Test
    void subnetsInBothFormsContainAndReadBack() throws Exception {
        SubnetIp slash = SubnetIp.parse("10.1.0.0/16");
        assertTrue(slash.contains(Ip.parse("10.1.200.3")));
        assertFalse(slash.contains(Ip.parse("10.2.0.1")));
        // A prefix that ends on an octet boundary prints in star form, so /16 keeps two octets and
        // prints 10.1.*.
        assertEquals("10.1.*", slash.toString());
        for (String text : new String[] {"10.*", "10.1.*", "10.1.2.*", "10.0.0.0/8", "192.168.16.0/20", "0.0.0.0/0"}) {
            SubnetIp subnet = SubnetIp.parse(text);
            // Printing and then parsing again must give the same text, in both star and slash
            // form.
            assertEquals(subnet.toString(), SubnetIp.parse(subnet.toString()).toString());
        }
        assertTrue(SubnetIp.parse("10.0.0.0/8").contains(Ip.parse("10.255.0.1")));
        SubnetIp partial = SubnetIp.parse("192.168.17.5/20");
        assertEquals("192.168.16.0/20", partial.toString());
        assertTrue(partial.contains(Ip.parse("192.168.31.255")));
        assertFalse(partial.contains(Ip.parse("192.168.32.0")));
        assertTrue(SubnetIp.parse("0.0.0.0/0").contains(Ip.parse("1.2.3.4")));
    }

    @Test
    void ipGroups() throws Exception {
        IpGroup group = new IpGroup("g", "10.0.0.1,10.1.*,10.1.5.5,10.0.0.1");
        assertEquals("10.1.*,10.0.0.1,10.1.5.5", group.getValue());
        assertTrue(group.contains(Ip.parse("10.1.9.9")));
        assertFalse(group.contains(Ip.parse("10.0.0.2")));
        group.pack();
        assertEquals("10.1.*,10.0.0.1", group.getValue());
        group.add(Ip.parse("172.16.4.4"));
        group.add(SubnetIp.parse("16.0.0.0/04"));
        group.extend();
        // Here extend has widened each single address to its star block of the first three octets,
        // and the leading zero in /04 reads as 4.
        assertEquals("10.0.0.*,10.1.*,16.0.0.0/4,172.16.4.*", group.getValue());
        assertEquals(group.getValue(), new IpGroup("copy", group.getValue()).getValue());
        IpGroup merged = new IpGroup("m", List.of(new IpGroup("a", "1.1.1.1"), new IpGroup("b", "2.2.*")));
        merged.addAll(new IpGroup("c", "3.3.3.3"));
        assertEquals("2.2.*,1.1.1.1,3.3.3.3", merged.getValue());
        assertThrows(AddressParseException.class, () -> new IpGroup("bad", "10.0.0.1, 10.0.0.2"));
    }

    @Test
    void macGroupsIgnoreLetterCase() throws Exception {
        MacGroup group = new MacGroup("m", "AA:BB:CC:DD:EE:FF,aa:bb:cc:dd:ee:ff,00:00:00:00:00:01");
        // The two spellings count as one MAC, and the expected value keeps the upper-case one.
        assertEquals("00:00:00:00:00:01,AA:BB:CC:DD:EE:FF", group.getValue());
        assertTrue(group.contains(Mac.parse("aA:bB:cc:dd:ee:ff")));
        assertFalse(group.add(Mac.parse("aa:bb:cc:dd:ee:ff")));
        assertTrue(group.add(Mac.parse("00:00:00:00:00:02")));
        MacGroup merged = new MacGroup("all", List.of(group, new MacGroup("x", "11:11:11:11:11:11")));
        merged.addAll(new MacGroup("y", "22:22:22:22:22:22"));
        // Three MACs from group (two plus the one added above) and one each from x and y make
        // five.
        assertEquals(5, merged.getValue().split(",").length);
        assertTrue(merged.contains(Mac.parse("11:11:11:11:11:11")));
        assertThrows(AddressParseException.class, () -> new MacGroup("bad", "aa:bb:cc:dd:ee:ff,nope"));
    }
}

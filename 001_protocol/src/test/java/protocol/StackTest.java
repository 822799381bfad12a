package protocol;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import jsonreader.JsonReader;
import jsonreader.LineReader;
import jsonreader.MacIpObject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StackTest {
    static final String ETH = "{\"type\":\"Ethernet\",\"src\":\"00:00:00:00:00:01\",\"dst\":\"00:00:00:00:00:02\",\"src_decode\":\"client\",\"dst_decode\":\"server\"}";
    static final String IP = "{\"type\":\"IP\",\"src\":\"10.0.0.1\",\"dst\":\"10.0.0.2\"}";
    static final String IP_BACK = "{\"type\":\"IP\",\"src\":\"10.0.0.2\",\"dst\":\"10.0.0.1\"}";
    static final String TCP = "{\"type\":\"TCP\",\"src\":\"10.0.0.1:4000\",\"dst\":\"10.0.0.2:25\",\"parameters\":{\"flags\":\"SYN\",\"win\":512}}";
    static final String UDP = "{\"type\":\"udp\",\"src\":\"10.0.0.1:4000\",\"dst\":\"10.0.0.2:53\"}";
    static final String ICMP = "{\"type\":\"ICMP\",\"src\":\"10.0.0.1\",\"dst\":\"10.0.0.2\"}";
    static final String EMAIL = "{\"type\":\"EMAIL\",\"src\":\"a@x\",\"dst\":[\"b@x\",\"c@x\"]}";
    static final String OTHER_TCP = "{\"type\":\"TCP\",\"src\":\"10.0.0.7:1\",\"dst\":\"10.0.0.8:2\"}";

    /**
     * Joins the lines with newlines into one UTF-8 stream, so each argument becomes one record
     * line.
     */
    static JsonReader reader(String... lines) {
        return new JsonReader(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * For example record(2, ETH) gives {"count":2,"protocols":[...]} with the Ethernet object
     * inside the brackets.
     */
    static String record(int count, String... protocols) {
        return "{\"count\":" + count + ",\"protocols\":[" + String.join(",", protocols) + "]}";
    }

    /**
     * Reads the stack of a one-record stream with count 1; no arguments gives an empty protocol
     * array.
     */
    static Stack stack(String... protocols) throws Exception {
        return reader(record(1, protocols)).readStack();
    }

    @Test
    void readsJsonObjectsAndMacIpObjects() throws Exception {
        JsonReader reader = reader(record(3, ETH, IP, TCP), record(1, IP, TCP), record(2, ETH, IP_BACK));
        // The count comes back as a Long, hence 3L.
        assertEquals(3L, reader.readJsonObject().get("count"));
        // The test expects this object to come from the third record, so the second, which has no
        // Ethernet layer, is not returned.
        MacIpObject object = reader.readMacIpObject();
        assertEquals("10.0.0.2", object.srcIp.toString());
        assertTrue(object.string.contains("\"count\":2"));
        // reverse gives an object with source and destination swapped, and the check below shows
        // the original unchanged.
        MacIpObject reversed = object.reverse();
        assertEquals("10.0.0.1", reversed.srcIp.toString());
        assertEquals("00:00:00:00:00:02", reversed.srcMac.toString());
        assertEquals("10.0.0.2", object.srcIp.toString());
        assertNull(reader.readMacIpObject());
        reader.close();
    }

    @Test
    void readsStacksInOrderAndRefusesUnknownOrEmpty() throws Exception {
        // The lower-case "udp" type still parses, and the layers must keep record order.
        JsonReader reader = reader(record(7, ETH, IP, ICMP, TCP, UDP, EMAIL));
        Stack stack = reader.readStack();
        assertEquals(7, stack.count);
        Class<?>[] expected = {EthernetProtocol.class, IpProtocol.class, IcmpProtocol.class, TcpProtocol.class, UdpProtocol.class, EmailProtocol.class};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], stack.protocols.get(i).getClass());
        }
        assertNull(reader.readStack());
        // An unknown type, an empty protocol list and a record with no protocols key each throw
        // ProtocolParseException.
        assertThrows(ProtocolParseException.class, () -> stack(ETH, "{\"type\":\"ARP\"}"));
        assertThrows(ProtocolParseException.class, () -> stack());
        assertThrows(ProtocolParseException.class, () -> reader("{\"count\":1}").readStack());
    }

    @Test
    void stackShapesAcceptOnlyTheirOwnLayers() throws Exception {
        // Each to...Stack method returns null unless the layers are exactly its own in order; the
        // email shape needs one or more EMAIL layers between IP and TCP and nothing else there.
        assertNotNull(stack(ETH).toEthernetStack());
        assertNull(stack(ETH, IP).toEthernetStack());
        assertNotNull(stack(ETH, IP).toIpEthernetStack());
        assertNull(stack(ETH, IP, TCP).toIpEthernetStack());
        assertNotNull(stack(ETH, IP, TCP).toTcpIpEthernetStack());
        assertNull(stack(ETH, IP, UDP).toTcpIpEthernetStack());
        assertNotNull(stack(ETH, IP, UDP).toUdpIpEthernetStack());
        assertNull(stack(ETH, IP, TCP).toUdpIpEthernetStack());
        assertEquals(2, stack(ETH, IP, EMAIL, EMAIL, TCP).toEmailTcpIpEthernetStack().emails.size());
        assertNull(stack(ETH, IP, EMAIL, ICMP, TCP).toEmailTcpIpEthernetStack());
        assertNull(stack(ETH, IP, TCP).toEmailTcpIpEthernetStack());
    }

    @Test
    void stacksTurnEthernetAndIpToTheUpperDirection() throws Exception {
        // IP_BACK runs against the TCP layer, so the conversion turns IP and Ethernet, decode
        // names included, to the TCP direction.
        TcpIpEthernetStack tcp = stack(ETH, IP_BACK, TCP).toTcpIpEthernetStack();
        assertEquals("10.0.0.1", tcp.ip.src.toString());
        assertEquals("00:00:00:00:00:02", tcp.ethernet.src.toString());
        assertEquals("server", tcp.ethernet.srcDecode);
        assertEquals("client", tcp.ethernet.dstDecode);
        // reverse then turns every layer, TCP included, the other way.
        tcp.reverse();
        assertEquals("10.0.0.2:25", tcp.tcp.src.toString());
        assertEquals("10.0.0.2", tcp.ip.src.toString());
        assertEquals("client", tcp.ethernet.srcDecode);

        UdpIpEthernetStack udp = stack(ETH, IP_BACK, UDP).toUdpIpEthernetStack();
        assertEquals("10.0.0.1", udp.ip.src.toString());
        udp.reverse();
        assertEquals("10.0.0.2:53", udp.udp.src.toString());

        EmailTcpIpEthernetStack email = stack(ETH, IP_BACK, EMAIL, TCP).toEmailTcpIpEthernetStack();
        assertEquals("10.0.0.1", email.ip.src.toString());
        assertEquals("a@x", email.emails.get(0).src.get(0).toString());
        email.reverse();
        // Reversing an email layer makes its two-address destination list the source.
        assertEquals(List.of("b@x", "c@x"), email.emails.get(0).getSrcString());

        IpEthernetStack ipEthernet = stack(ETH, IP).toIpEthernetStack();
        ipEthernet.reverse();
        assertEquals("10.0.0.2", ipEthernet.ip.src.toString());

        // When the IP addresses match neither side of the upper layer, the conversion throws
        // rather than returning null.
        assertThrows(ProtocolParseException.class, () -> stack(ETH, IP, OTHER_TCP).toTcpIpEthernetStack());
        assertThrows(ProtocolParseException.class, () -> stack(ETH, IP, EMAIL, OTHER_TCP).toEmailTcpIpEthernetStack());
        assertThrows(ProtocolParseException.class, () -> stack(ETH, IP, "{\"type\":\"UDP\",\"src\":\"1.1.1.1:1\",\"dst\":\"2.2.2.2:2\"}").toUdpIpEthernetStack());
    }

    @Test
    void customStackGroupsEmailsIntoTcpAndAligns() throws Exception {
        // Email layers are folded into the TCP layer after them, so protocols holds only that TCP
        // and the ICMP that follows.
        CustomStack custom = stack(ETH, IP_BACK, EMAIL, EMAIL, TCP, ICMP).toCustomStack();
        assertEquals("10.0.0.1", custom.ip.src.toString());
        assertEquals(2, custom.protocols.size());
        assertEquals(2, ((TcpProtocol) custom.protocols.get(0)).emails.size());
        assertTrue(custom.protocols.get(1) instanceof IcmpProtocol);

        CustomStack udp = stack(ETH, IP_BACK, UDP).toCustomStack();
        assertEquals("00:00:00:00:00:02", udp.ethernet.src.toString());
        // A lone Ethernet layer is accepted, with ip left null.
        assertNull(stack(ETH).toCustomStack().ip);
        // A second IP layer further up is accepted.
        assertNotNull(stack(ETH, IP, TCP, IP, UDP).toCustomStack());
        // The next five stacks give null: no leading Ethernet, TCP with no IP, two TCP layers in a
        // row, emails followed by UDP, and emails with no TCP after them.
        assertNull(stack(IP, TCP).toCustomStack());
        assertNull(stack(ETH, TCP).toCustomStack());
        assertNull(stack(ETH, IP, TCP, TCP).toCustomStack());
        assertNull(stack(ETH, IP, EMAIL, UDP).toCustomStack());
        assertNull(stack(ETH, IP, EMAIL).toCustomStack());
        assertThrows(ProtocolParseException.class, () -> stack(ETH, IP, OTHER_TCP).toCustomStack());
    }

    @Test
    void endpointsAndParameters() throws Exception {
        Stack stack = stack(ETH, IP, ICMP, TCP, UDP, EMAIL);
        // Each row gives source text, destination text, source id and destination id for the first
        // five layers; ICMP reports IP addresses, and the email layer with two destinations is
        // checked on its own below.
        String[][] expected = {
            {"00:00:00:00:00:01", "00:00:00:00:00:02", "MAC/00:00:00:00:00:01", "MAC/00:00:00:00:00:02"},
            {"10.0.0.1", "10.0.0.2", "IP/10.0.0.1", "IP/10.0.0.2"},
            {"10.0.0.1", "10.0.0.2", "IP/10.0.0.1", "IP/10.0.0.2"},
            {"10.0.0.1:4000", "10.0.0.2:25", "TCP_SOCKET/10.0.0.1:4000", "TCP_SOCKET/10.0.0.2:25"},
            {"10.0.0.1:4000", "10.0.0.2:53", "UDP_SOCKET/10.0.0.1:4000", "UDP_SOCKET/10.0.0.2:53"},
        };
        for (int i = 0; i < expected.length; i++) {
            Protocol p = stack.protocols.get(i);
            assertEquals(List.of(expected[i][0]), p.getSrcString());
            assertEquals(List.of(expected[i][1]), p.getDstString());
            assertEquals(List.of(expected[i][2]), p.getSrcId());
            assertEquals(List.of(expected[i][3]), p.getDstId());
        }
        Protocol email = stack.protocols.get(5);
        assertEquals(List.of("EMAIL/a@x"), email.getSrcId());
        assertEquals(List.of("EMAIL/b@x", "EMAIL/c@x"), email.getDstId());
        assertEquals(List.of("b@x", "c@x"), email.getDstString());
        assertEquals("SYN", stack.protocols.get(3).parameters.get("flags"));
        // Parameter values are kept as strings, so the number 512 reads as "512"; a layer with no
        // parameters gets an empty map.
        assertEquals("512", stack.protocols.get(3).parameters.get("win"));
        assertTrue(stack.protocols.get(4).parameters.isEmpty());
    }

    @Test
    void lineReaderComparesLinesWithoutCount(@TempDir File dir) throws Exception {
        File a = new File(dir, "a.jsonl");
        File b = new File(dir, "b.jsonl");
        // File a holds two records and b one; the first records of each differ only in count.
        Files.writeString(a.toPath(), record(3, ETH, IP) + "\n" + record(1, ETH) + "\n");
        Files.writeString(b.toPath(), record(5, ETH, IP) + "\n");
        LineReader left = new LineReader(a);
        LineReader right = new LineReader(b);
        // Constructing a LineReader already reads its first line.
        assertEquals(3, left.count);
        assertEquals(5, right.count);
        // The comparable line leaves out count, so records with counts 3 and 5 but equal layers
        // compare equal.
        assertEquals(left.getComparebleLine(), right.getComparebleLine());
        // toJSONString writes the object back with the given count in place of its own.
        assertTrue(LineReader.toJSONString(left.object, 8).contains("\"count\":8"));
        left.readLine();
        assertEquals(1, left.count);
        assertNotEquals(left.getComparebleLine(), right.getComparebleLine());
        // Reading past the last line leaves object and comparable line null and count 0.
        left.readLine();
        assertNull(left.object);
        assertNull(left.getComparebleLine());
        assertEquals(0, left.count);
        left.close();
        right.close();
    }

    @Test
    void computeStackJsonCollectsDocuments() throws Exception {
        // Each byte array is parsed as its own JSON document, and any JSON value is accepted, the
        // array [1,2] included.
        var result = Stack.computeStackJson(List.of(record(1, ETH).getBytes(StandardCharsets.UTF_8), "[1,2]".getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, result.size());
        assertEquals(1, result.get(0).get("count").asInt());
        assertEquals(2, result.get(1).get(1).asInt());
    }
}

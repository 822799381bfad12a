/*
 * Builds an ordered list of protocol layers from one JSON record and offers conversions into
 * fixed-shape stacks. The to... methods inspect the list and return a typed stack only when its
 * shape matches, or null otherwise. Several of those stack constructors reorient the layer objects
 * they are given. Converting one Stack more than once therefore acts on the same Ethernet and IP
 * instances.
 */
package protocol;

import address.AddressParseException;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jsonreader.JsonReader;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class Stack {
    public int count;
    public List<Protocol> protocols = new LinkedList<>();

    /**
     * Parses each byte array on its own into a Jackson tree and appends it to one array in input
     * order. Malformed bytes surface as an IOException from readTree.
     */
    public static ArrayNode computeStackJson(List<byte[]> data) throws ParseException, IOException {
        ObjectMapper mapper = new ObjectMapper();
        ArrayNode result = mapper.createArrayNode();
        for (byte[] bytes : data) {
            JsonNode jsonNode = mapper.readTree(bytes);
            result.add(jsonNode);
        }
        return result;
    }

    /**
     * The count field must be an integral JSON number, since it is unboxed through Long. Parsers
     * are tried in the order Ethernet, IP, ICMP, TCP, UDP, EMAIL, and the first non-null result is
     * kept. An entry no parser accepts, or a missing or empty protocols array, throws.
     */
    public Stack(JSONObject object) throws ProtocolParseException, AddressParseException {
        count = (int) (long) (Long) object.get(JsonReader.COUNT_FIELD);
        JSONArray contents = (JSONArray) object.get(JsonReader.PROTOCOLS_FIELD);
        if (contents != null && !contents.isEmpty()) {
            for (int i = 0; i < contents.size(); i++) {
                JSONObject protocolObject = (JSONObject) contents.get(i);
                Protocol p = EthernetProtocol.parse(protocolObject);
                if (p != null) {
                    protocols.add(p);
                    continue;
                }
                if ((p = IpProtocol.parse(protocolObject)) != null) {
                    protocols.add(p);
                    continue;
                }
                if ((p = IcmpProtocol.parse(protocolObject)) != null) {
                    protocols.add(p);
                    continue;
                }
                if ((p = TcpProtocol.parse(protocolObject)) != null) {
                    protocols.add(p);
                    continue;
                }
                if ((p = UdpProtocol.parse(protocolObject)) != null) {
                    protocols.add(p);
                    continue;
                }
                if ((p = EmailProtocol.parse(protocolObject)) != null) {
                    protocols.add(p);
                    continue;
                }
                throw new ProtocolParseException("unknown protocol: " + protocolObject);
            }
        } else throw new ProtocolParseException("no protocols: " + object.toJSONString());
    }

    /**
     * Matches only a list holding exactly one Ethernet layer.
     */
    public EthernetProtocol toEthernetStack() {
        if (protocols.size() == 1 && protocols.get(0) instanceof EthernetProtocol) {
            return (EthernetProtocol) protocols.get(0);
        } else return null;
    }

    public IpEthernetStack toIpEthernetStack() {
        if (protocols.size() == 2 && protocols.get(0) instanceof EthernetProtocol && protocols.get(1) instanceof IpProtocol) {
            return new IpEthernetStack((EthernetProtocol) protocols.get(0), (IpProtocol) protocols.get(1));
        } else return null;
    }

    /**
     * The TcpIpEthernetStack constructor may reverse the Ethernet and IP layers here, or throw
     * when the endpoints disagree.
     */
    public TcpIpEthernetStack toTcpIpEthernetStack() throws ProtocolParseException {
        if (protocols.size() == 3 && protocols.get(0) instanceof EthernetProtocol && protocols.get(1) instanceof IpProtocol && protocols.get(2) instanceof TcpProtocol) {
            return new TcpIpEthernetStack((EthernetProtocol) protocols.get(0), (IpProtocol) protocols.get(1), (TcpProtocol) protocols.get(2));
        } else return null;
    }

    public UdpIpEthernetStack toUdpIpEthernetStack() throws ProtocolParseException {
        if (protocols.size() == 3 && protocols.get(0) instanceof EthernetProtocol && protocols.get(1) instanceof IpProtocol && protocols.get(2) instanceof UdpProtocol) {
            return new UdpIpEthernetStack((EthernetProtocol) protocols.get(0), (IpProtocol) protocols.get(1), (UdpProtocol) protocols.get(2));
        } else return null;
    }

    /**
     * Expects Ethernet, IP, then one or more email layers, with TCP last. For example, Ethernet,
     * IP, Email, Email, TCP yields two emails, while any non-email entry between IP and TCP
     * returns null.
     */
    public EmailTcpIpEthernetStack toEmailTcpIpEthernetStack() throws ProtocolParseException {
        if (protocols.size() > 3 && protocols.get(0) instanceof EthernetProtocol && protocols.get(1) instanceof IpProtocol && protocols.get(protocols.size() - 1) instanceof TcpProtocol) {
            List<EmailProtocol> list = new ArrayList<>();
            // The bound i + 1 stops the loop before the final TCP entry.
            for (int i = 2; i + 1 < protocols.size(); i++) {
                if (protocols.get(i) instanceof EmailProtocol) {
                    list.add((EmailProtocol) protocols.get(i));
                } else return null;
            }
            return new EmailTcpIpEthernetStack((EthernetProtocol) protocols.get(0), (IpProtocol) protocols.get(1), (TcpProtocol) protocols.get(protocols.size() - 1), list);
        } else return null;
    }

    /**
     * Requires Ethernet first. A lone Ethernet layer gives a stack with a null IP and no upper
     * protocols; otherwise the second layer must be IP, which is held separately and not copied
     * into the list.
     */
    public CustomStack toCustomStack() throws ProtocolParseException {
        EthernetProtocol ethernet = null;
        IpProtocol ip = null;
        ArrayList<Protocol> customProtocols = new ArrayList<>();
        if (!protocols.isEmpty() && protocols.get(0) instanceof EthernetProtocol) {
            ethernet = (EthernetProtocol) protocols.get(0);
        } else return null;
        if (protocols.size() >= 2) {
            if (protocols.get(1) instanceof IpProtocol) {
                ip = (IpProtocol) protocols.get(1);
            } else return null;
            // TCP, UDP and email may appear only directly after an IP layer. Other layers,
            // including a further IP, may follow anything.
            boolean lastProtocolIsIp = true;
            for (int i = 2; i < protocols.size(); i++) {
                if (lastProtocolIsIp || !((protocols.get(i) instanceof TcpProtocol) || (protocols.get(i) instanceof UdpProtocol) || (protocols.get(i) instanceof EmailProtocol))) {
                    // A run of email layers must end in TCP, which is rebuilt as a new TcpProtocol
                    // carrying those emails. Ethernet, IP, Email, TCP gives a list holding one
                    // such TCP, while a run that ends otherwise returns null.
                    if (protocols.get(i) instanceof EmailProtocol) {
                        ArrayList<EmailProtocol> emails = new ArrayList<>();
                        do {
                            emails.add((EmailProtocol) protocols.get(i++));
                        } while (i < protocols.size() && protocols.get(i) instanceof EmailProtocol);
                        if (i < protocols.size() && protocols.get(i) instanceof TcpProtocol) {
                            TcpProtocol tcp = new TcpProtocol((TcpProtocol) protocols.get(i), emails);
                            customProtocols.add(tcp);
                        } else return null;
                    } else {
                        customProtocols.add(protocols.get(i));
                    }
                    // After an email run, i points at the TCP, so this becomes false and a
                    // transport or email entry right after returns null.
                    lastProtocolIsIp = protocols.get(i) instanceof IpProtocol;
                } else return null;
            }
        } else return new CustomStack(ethernet, ip, customProtocols);
        return new CustomStack(ethernet, ip, customProtocols);
    }
}

/*
 * Represents an IP layer with source and destination addresses and parameters, parsed from a JSON
 * protocol entry typed IP. The stack classes compare its endpoints with those of the transport
 * layer and call reverse to point it the same way.
 */
package protocol;

import address.AddressParseException;
import address.Ip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jsonreader.JsonReader;

import org.json.simple.JSONObject;

public class IpProtocol extends Protocol {
    public Ip src;
    public Ip dst;

    public IpProtocol(Ip src, Ip dst, Map<String, String> parameters) {
        super(parameters);
        this.src = src;
        this.dst = dst;
    }

    /**
     * Returns null when the type is not IP, ignoring case, which lets Stack fall through to the
     * next parser.
     */
    public static IpProtocol parse(JSONObject object) throws ProtocolParseException, AddressParseException {
        if (JsonReader.IP_PROTOCOL.equalsIgnoreCase((String) object.get(JsonReader.TYPE_FIELD))) {
            Ip src = Ip.parse((String) object.get(JsonReader.SRC_FIELD));
            Ip dst = Ip.parse((String) object.get(JsonReader.DST_FIELD));
            return new IpProtocol(src, dst, Protocol.parseParameters((JSONObject) object.get(JsonReader.PARAMETERS_FIELD)));
        } else return null;
    }

    /**
     * Swaps in place. The stack classes call this together with EthernetProtocol.reverse so both
     * layers stay pointed the same way.
     */
    public void reverse() {
        Ip tmp = src;
        src = dst;
        dst = tmp;
    }

    @Override
    public List<String> getSrcString() {
        List<String> res = new ArrayList<>();
        res.add(src.toString());
        return res;
    }

    @Override
    public List<String> getDstString() {
        List<String> res = new ArrayList<>();
        res.add(dst.toString());
        return res;
    }

    @Override
    public List<String> getSrcId() {
        List<String> res = new ArrayList<>();
        res.add(src.getId());
        return res;
    }

    @Override
    public List<String> getDstId() {
        List<String> res = new ArrayList<>();
        res.add(dst.getId());
        return res;
    }
}

/*
 * Represents an Ethernet layer: source and destination MAC addresses, an optional decoded label
 * for each side, and free-form parameters, parsed from a JSON protocol entry typed Ethernet. The
 * getters wrap the single address on each side in a one-element list to match the list-based
 * contract of Protocol.
 */
package protocol;

import address.AddressParseException;
import address.Mac;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jsonreader.JsonReader;

import org.json.simple.JSONObject;

public class EthernetProtocol extends Protocol {
    public Mac src;
    public Mac dst;
    public String srcDecode;
    public String dstDecode;

    public EthernetProtocol(Mac src, Mac dst, String srcDecode, String dstDecode, Map<String, String> parameters) {
        super(parameters);
        this.src = src;
        this.dst = dst;
        this.srcDecode = srcDecode;
        this.dstDecode = dstDecode;
    }

    /**
     * Returns null unless the type matches, ignoring case. Decode labels are read as plain strings
     * and stay null when their keys are absent, while src and dst go through Mac.parse.
     */
    public static EthernetProtocol parse(JSONObject object) throws ProtocolParseException, AddressParseException {
        if (JsonReader.ETHERNET_PROTOCOL.equalsIgnoreCase((String) object.get(JsonReader.TYPE_FIELD))) {
            Mac src = Mac.parse((String) object.get(JsonReader.SRC_FIELD));
            Mac dst = Mac.parse((String) object.get(JsonReader.DST_FIELD));
            String srcDecode = (String) object.get(JsonReader.SRC_DECODE_FIELD);
            String dstDecode = (String) object.get(JsonReader.DST_DECODE_FIELD);
            return new EthernetProtocol(src, dst, srcDecode, dstDecode, Protocol.parseParameters((JSONObject) object.get(JsonReader.PARAMETERS_FIELD)));
        } else return null;
    }

    /**
     * The MAC addresses swap together with their decoded labels.
     */
    public void reverse() {
        Mac tmp = src;
        src = dst;
        dst = tmp;
        String tmpDecode = srcDecode;
        srcDecode = dstDecode;
        dstDecode = tmpDecode;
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

    /**
     * Identifiers come from Mac.getId, as opposed to the display text the toString getters return.
     */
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

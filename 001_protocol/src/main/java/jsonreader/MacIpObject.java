/*
 * Holds the source and destination MAC and IP addresses taken from a record's first two protocol
 * layers, together with the record's full JSON text. getMacIpObject builds one only for
 * Ethernet-then-IP records, and reverse gives the view from the opposite direction.
 */
package jsonreader;

import address.AddressParseException;
import address.Ip;
import address.Mac;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class MacIpObject {
    public Mac srcMac;
    public Mac dstMac;
    public Ip srcIp;
    public Ip dstIp;
    public String string;

    /**
     * Returns a new object with both address pairs swapped. The JSON text is kept unchanged and
     * shared.
     */
    public MacIpObject reverse() {
        MacIpObject res = new MacIpObject();
        res.srcIp = dstIp;
        res.dstIp = srcIp;
        res.srcMac = dstMac;
        res.dstMac = srcMac;
        res.string = string;
        return res;
    }

    /**
     * Returns null when the protocols array has fewer than two entries, or when they are not
     * Ethernet then IP in that order, compared case-insensitively. The protocols field itself must
     * be present.
     */
    public static MacIpObject getMacIpObject(JSONObject object) throws AddressParseException {
        JSONArray protocols = (JSONArray) object.get(JsonReader.PROTOCOLS_FIELD);
        if (protocols.size() >= 2) {
            JSONObject first = (JSONObject) protocols.get(0);
            JSONObject second = (JSONObject) protocols.get(1);
            if (JsonReader.ETHERNET_PROTOCOL.equalsIgnoreCase((String) first.get(JsonReader.TYPE_FIELD)) &&
                JsonReader.IP_PROTOCOL.equalsIgnoreCase((String) second.get(JsonReader.TYPE_FIELD))) {
                MacIpObject result = new MacIpObject();
                result.string = object.toJSONString();
                result.srcMac = Mac.parse((String) first.get(JsonReader.SRC_FIELD));
                result.dstMac = Mac.parse((String) first.get(JsonReader.DST_FIELD));
                result.srcIp = Ip.parse((String) second.get(JsonReader.SRC_FIELD));
                result.dstIp = Ip.parse((String) second.get(JsonReader.DST_FIELD));
                return result;
            }
        }
        return null;
    }
}

/*
 * Models a UDP layer parsed from JSON, in the same way as the TCP layer. parse returns null unless
 * the type field names UDP. reverse swaps the two sockets in place, and each getter returns a new
 * one-element list built from a single endpoint.
 */
package protocol;

import address.AddressParseException;
import address.UdpSocket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jsonreader.JsonReader;

import org.json.simple.JSONObject;

public class UdpProtocol extends Protocol {

    public UdpProtocol(UdpSocket src, UdpSocket dst, Map<String, String> parameters) {
        super(parameters);

        this.src = src;
        this.dst = dst;
    }

    public UdpSocket src;
    public UdpSocket dst;

    /**
     * The source and destination strings go to UdpSocket.parse, whose AddressParseException
     * propagates. A type value that is not a String fails the cast with ClassCastException.
     */
    public static UdpProtocol parse(JSONObject object) throws ProtocolParseException, AddressParseException{

        if (!JsonReader.UDP_PROTOCOL.equalsIgnoreCase((String) object.get(JsonReader.TYPE_FIELD)))
            return null;

        UdpSocket src = UdpSocket.parse((String) object.get(JsonReader.SRC_FIELD));
        UdpSocket dst = UdpSocket.parse((String) object.get(JsonReader.DST_FIELD));

        return new UdpProtocol(src, dst, Protocol.parseParameters((JSONObject) object.get(JsonReader.PARAMETERS_FIELD)));

    }

    /**
     * UdpIpEthernetStack.reverse calls this together with the ethernet and ip layers. Calling it
     * alone breaks the match that allign set up.
     */
    public void reverse() {

        UdpSocket tmp = this.src;
        this.src = this.dst;
        this.dst = tmp;

    }

    @Override
    public List<String> getSrcString() {

        List<String> res = new ArrayList<String>();
        res.add(src.toString());
        return res;

    }

    @Override
    public List<String> getDstString() {

        List<String> res = new ArrayList<String>();
        res.add(dst.toString());
        return res;

    }

    @Override
    public List<String> getSrcId() {

        List<String> res = new ArrayList<String>();
        res.add(src.getId());
        return res;

    }

    @Override
    public List<String> getDstId() {

        List<String> res = new ArrayList<String>();
        res.add(dst.getId());
        return res;

    }

}

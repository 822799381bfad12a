/*
 * Models a TCP layer read from JSON. parse returns null unless the type field names TCP; otherwise
 * it builds both sockets and passes the parameters object to the base class. reverse swaps the
 * endpoints in place. Each getter wraps one endpoint's text or id in a new one-element list.
 */
package protocol;

import address.AddressParseException;
import address.TcpSocket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jsonreader.JsonReader;

import org.json.simple.JSONObject;

public class TcpProtocol extends Protocol {

    public TcpSocket src;
    public TcpSocket dst;
    /**
     * Only the copying constructor sets this; the socket-and-parameters constructor leaves it
     * null.
     */
    public ArrayList<EmailProtocol> emails;

    public TcpProtocol(TcpSocket src, TcpSocket dst, Map<String, String> parameters) {
        super(parameters);

        this.src = src;
        this.dst = dst;
    }

    /**
     * Takes tcp's socket references and parameters unchanged and adds the email list.
     */
    public TcpProtocol(TcpProtocol tcp, ArrayList<EmailProtocol> emails) {
        super(tcp.parameters);

        this.src = tcp.src;
        this.dst = tcp.dst;

        this.emails = emails;
    }

    public static TcpProtocol parse(JSONObject object) throws ProtocolParseException, AddressParseException{

        // If the type field is missing, equalsIgnoreCase gets null and returns false, so the
        // method returns null instead of throwing.
        if (!JsonReader.TCP_PROTOCOL.equalsIgnoreCase((String) object.get(JsonReader.TYPE_FIELD)))
            return null;

        TcpSocket src = TcpSocket.parse((String) object.get(JsonReader.SRC_FIELD));
        TcpSocket dst = TcpSocket.parse((String) object.get(JsonReader.DST_FIELD));

        return new TcpProtocol(src, dst, Protocol.parseParameters((JSONObject) object.get(JsonReader.PARAMETERS_FIELD)));

    }

    public void reverse() {
        TcpSocket tmp = this.src;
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

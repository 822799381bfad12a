/*
 * Represents an email layer with lists of sender and recipient addresses, parsed from a JSON
 * protocol entry whose type is EMAIL. The four getters map those lists to plain address strings or
 * to type-prefixed identifiers. That lets stack code treat email like the single-address layers.
 */
package protocol;

import address.AddressParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jsonreader.JsonReader;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class EmailProtocol extends Protocol {
    public List<Email> src;
    public List<Email> dst;

    public EmailProtocol(List<Email> src, List<Email> dst, Map<String, String> parameters) {
        super(parameters);
        this.src = src;
        this.dst = dst;
    }

    /**
     * Returns null unless the type matches EMAIL, ignoring case. src is one string and becomes a
     * one-element list. dst must be a JSON array of strings, each becoming one recipient, so an
     * empty array gives no recipients.
     */
    public static EmailProtocol parse(JSONObject object) throws ProtocolParseException, AddressParseException {
        if (Email.EMAIL_ADRESS_TYPE.equalsIgnoreCase((String) object.get(JsonReader.TYPE_FIELD))) {
            List<Email> src = new ArrayList<>();
            src.add(Email.parse((String) object.get(JsonReader.SRC_FIELD)));
            JSONArray dstAsJsonArray = (JSONArray) object.get(JsonReader.DST_FIELD);
            List<Email> dst = new ArrayList<>();
            for (int i = 0; i < dstAsJsonArray.size(); i++) {
                dst.add(Email.parse((String) dstAsJsonArray.get(i)));
            }
            return new EmailProtocol(src, dst, Protocol.parseParameters((JSONObject) object.get(JsonReader.PARAMETERS_FIELD)));
        } else return null;
    }

    /**
     * Swaps the lists themselves, so after reversal src may hold several addresses and dst just
     * one.
     */
    public void reverse() {
        List<Email> tmp = src;
        src = dst;
        dst = tmp;
    }

    @Override
    public List<String> getDstId() {
        List<String> res = new ArrayList<>();
        for (Email email : dst) {
            res.add(email.getId());
        }
        return res;
    }

    @Override
    public List<String> getDstString() {
        List<String> res = new ArrayList<>();
        for (Email email : dst) {
            res.add(email.toString());
        }
        return res;
    }

    @Override
    public List<String> getSrcId() {
        List<String> res = new ArrayList<>();
        for (Email email : src) {
            res.add(email.getId());
        }
        return res;
    }

    @Override
    public List<String> getSrcString() {
        List<String> res = new ArrayList<>();
        for (Email email : src) {
            res.add(email.toString());
        }
        return res;
    }
}

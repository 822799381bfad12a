/*
 * Reads UTF-8 text one line at a time and treats each line as a single JSON object. It turns lines
 * into raw JSON objects, parsed protocol stacks or Ethernet-plus-IP address records. readStack and
 * readMacIpObject both build on readJsonObject, so every call consumes at least one line and
 * records come back in file order. The string constants name the JSON keys and protocol type
 * values that the protocol parsers and LineReader look up.
 */
package jsonreader;

import address.AddressParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import protocol.ProtocolParseException;
import protocol.Stack;

public class JsonReader {
    /**
     * Static, so every JsonReader parses through this same instance.
     */
    public static final JSONParser JSON_PARSER = new JSONParser();

    public static final String TYPE_FIELD = "type";
    public static final String SRC_FIELD = "src";
    public static final String DST_FIELD = "dst";
    public static final String SRC_DECODE_FIELD = "src_decode";
    public static final String DST_DECODE_FIELD = "dst_decode";
    public static final String ID_FIELD = "id";
    public static final String TS_FIELD = "ts";
    public static final String COUNT_FIELD = "count";
    public static final String CONTENTS_FIELD = "contents";
    public static final String PARAMETERS_FIELD = "parameters";
    public static final String PROTOCOLS_FIELD = "protocols";

    public static final String ETHERNET_PROTOCOL = "Ethernet";
    public static final String IP_PROTOCOL = "IP";
    public static final String ICMP_PROTOCOL = "ICMP";
    public static final String TCP_PROTOCOL = "TCP";
    public static final String UDP_PROTOCOL = "UDP";
    public static final String EMAIL_PROTOCOL = "EMAIL";

    private BufferedReader reader;

    public JsonReader(String filename) throws FileNotFoundException {
        reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename), StandardCharsets.UTF_8));
    }

    public JsonReader(File file) throws FileNotFoundException {
        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
    }

    public JsonReader(InputStream stream) {
        reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
    }

    /**
     * Skips lines until one starts with an Ethernet layer followed by an IP layer. Records of
     * other shapes are consumed without notice, and null comes back only once the input is
     * exhausted.
     */
    public MacIpObject readMacIpObject() throws IOException, ParseException, AddressParseException {
        JSONObject jsonObject;
        while ((jsonObject = readJsonObject()) != null) {
            MacIpObject macIpObject = MacIpObject.getMacIpObject(jsonObject);
            if (macIpObject != null) return macIpObject;
        }
        return null;
    }

    /**
     * Returns null at end of input. A line whose JSON is not an object fails the cast with
     * ClassCastException.
     */
    public JSONObject readJsonObject() throws IOException, ParseException {
        String line;
        if ((line = reader.readLine()) != null) {
            return (JSONObject) JSON_PARSER.parse(line);
        } else return null;
    }

    /**
     * Each record must carry a count field and a non-empty protocols array, or the Stack
     * constructor fails.
     */
    public Stack readStack() throws IOException, ParseException, ProtocolParseException, AddressParseException {
        JSONObject object;
        if ((object = readJsonObject()) != null) {
            return new Stack(object);
        } else return null;
    }

    /**
     * Also closes the underlying file or the stream that was passed in.
     */
    public void close() throws IOException {
        reader.close();
    }
}

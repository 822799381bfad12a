/*
 * Walks a JSON Lines file whose records each carry a count. It exposes the current line, the
 * parsed object with count removed, the count, and that object's JSON text without count, so
 * records can be compared whatever their counts. The constructor already reads the first line, and
 * each readLine call advances by one.
 */
package jsonreader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class LineReader {

    static JSONParser jsonParser = new JSONParser();

    BufferedReader reader;
    public String line;
    public JSONObject object;
    public int count;
    String jsonLineWithoutCount;

    /**
     * Mutates the given object by writing count into it before serializing, so the caller's object
     * keeps the count afterwards.
     */
    public static String toJSONString(JSONObject object, int count) {
        object.put(JsonReader.COUNT_FIELD, count);
        return object.toJSONString();
    }

    /**
     * Closes the file if the first line cannot be read or parsed, so a failed construction leaves
     * no open handle.
     */
    public LineReader(File file) throws IOException, ParseException {
        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        try {
            readLine();
        } catch (IOException | ParseException | RuntimeException e) {
            reader.close();
            throw e;
        }
    }

    public void close() throws IOException {
        reader.close();
    }

    public String getComparebleLine() {
        return jsonLineWithoutCount;
    }

    /**
     * Final because the constructor calls it. The count must be present as an integral number or
     * the unboxing fails. At end of input, line and object become null and count becomes 0.
     */
    public final void readLine() throws IOException, ParseException {
        line = reader.readLine();
        if (line != null) {
            object = (JSONObject) jsonParser.parse(line);
            count = (int) (long) (Long) object.get(JsonReader.COUNT_FIELD);
            object.remove(JsonReader.COUNT_FIELD);
            jsonLineWithoutCount = object.toJSONString();
        } else {
            object = null;
            count = 0;
            jsonLineWithoutCount = null;
        }
    }

}

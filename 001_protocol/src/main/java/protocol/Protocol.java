/*
 * Base for every protocol layer. It holds string parameters and requires list-valued source and
 * destination views, since an email layer can have several addresses per side.
 */
package protocol;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public abstract class Protocol {
    public Map<String, String> parameters;

    public Protocol(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    /**
     * A null object yields an empty map. Each value is stored through toString, so a number 80
     * becomes "80", and every value must be non-null.
     */
    public static Map<String, String> parseParameters(JSONObject object) {
        Map<String, String> res = new HashMap<>();
        if (object != null) {
            for (Object obj : object.entrySet()) {
                Map.Entry<String, Object> entry = (Map.Entry) obj;
                res.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return res;
    }

    public abstract List<String> getSrcString();
    
    public abstract List<String> getDstString();

    public abstract List<String> getSrcId();

    public abstract List<String> getDstId();
}

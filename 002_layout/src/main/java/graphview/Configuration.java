package graphview;

import java.util.Properties;

/**
 * Settings by section and key, held as properties named "section.key".
 */
public class Configuration {
    private final Properties properties;

    public Configuration(Properties properties) {
        this.properties = properties;
    }

    /**
     * A missing key gives the default. The value is trimmed, and text that is not an integer
     * throws NumberFormatException.
     */
    public int getInt(String section, String key, int defaultValue) {
        String value = properties.getProperty(section + "." + key);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }
}

/*
 * Wraps MAC address text of six colon-separated hex pairs and orders such values
 * case-insensitively. The format is checked by parse but not by the public constructor.
 */
package address;

import java.util.regex.Pattern;

public class Mac implements Comparable {

	static final String MAC_ADDRESS_TYPE = "MAC";
	public static final Pattern MAC_PATTERN = Pattern.compile("\\p{XDigit}{2}(:\\p{XDigit}{2}){5}");

	private String mac;

	public Mac(String mac) {
		// The text is kept exactly as given, so toString and getId reproduce the original letter
		// case.
		this.mac = mac;
	}

	public static Mac parse(String macString) throws AddressParseException {
		if (MAC_PATTERN.matcher(macString).matches()) {
			return new Mac(macString);
		} else {
			throw new AddressParseException(MAC_ADDRESS_TYPE, macString);
		}
	}

	@Override
	public int compareTo(Object other) {
		if (other instanceof Mac) {
			Mac mac = (Mac) other;
			// Comparison ignores case, so "AA:..." and "aa:..." are the same entry.
			return this.mac.compareToIgnoreCase(mac.mac);
		} else {
			return 0;
		}
	}

	@Override
	public String toString() {
		return mac;
	}

	public String getId() {
		return "MAC/" + mac;
	}
}

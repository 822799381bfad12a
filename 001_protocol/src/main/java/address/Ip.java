/*
 * Holds an IPv4 address as four ints in 0..255. It is built either from parsed dotted text or from
 * a shorter byte array padded with zeros. Equality compares the four values, while ordering
 * compares the dotted text, so sorted sets of these addresses follow string order.
 */
package address;

import java.util.regex.Pattern;

public class Ip implements Comparable {

	static final String IP_ADRESS_TYPE = "IP";
	public static final Pattern SINGLE_IP_PATTERN = Pattern.compile("\\d{1,3}(.\\d{1,3}){3}");
	static final int BYTES_IN_IP = 4;

	/**
	 * Always exactly four entries; SubnetIp in this package reads them directly.
	 */
	final int[] bytes = new int[BYTES_IN_IP];

	// missing trailing bytes are filled with 0
	Ip(int[] bytes) {
		for (int i = 0; i < BYTES_IN_IP; i++) {
			this.bytes[i] = i < bytes.length ? bytes[i] : 0;
		}
	}

	public static boolean isByte(int value) {
		return value >= 0 && value < 256;
	}

	public static Ip parse(String ipString) throws AddressParseException {
		int[] bytes = new int[BYTES_IN_IP];
		if (ipString != null) {
			// Exactly four dot-separated parts are needed; "1.2.3" or "1.2.3.4.5" skip to the
			// final throw.
			String[] byteStrings = ipString.split("\\.");
			if (byteStrings.length == BYTES_IN_IP) {
				for (int i = 0; i < BYTES_IN_IP; i++) {
					int value;
					try {
						value = Integer.parseInt(byteStrings[i]);
					} catch (NumberFormatException e) {
						throw new AddressParseException(IP_ADRESS_TYPE, ipString);
					}
					// A value outside 0..255, such as 256, rejects the whole string.
					if (isByte(value)) {
						bytes[i] = value;
					} else {
						throw new AddressParseException(IP_ADRESS_TYPE, ipString);
					}
				}
				return new Ip(bytes);
			}
		}
		throw new AddressParseException(IP_ADRESS_TYPE, ipString);
	}

	@Override
	public String toString() {
		String res = null;
		for (int i = 0; i < BYTES_IN_IP; i++) {
			res = res == null ? String.valueOf(bytes[i]) : res + "." + String.valueOf(bytes[i]);
		}
		return res;
	}

	public String getId() {
		return "IP/" + toString();
	}

	public boolean equals(Ip ip) {
		for (int i = 0; i < BYTES_IN_IP; i++) {
			if (bytes[i]!=ip.bytes[i]) return false;
		}
		return true;
	}

	@Override
	public boolean equals(Object object) {
		// Non-Ip arguments fall back to identity comparison.
		if (object instanceof Ip) return equals((Ip)object);
		else return super.equals(object);
	}

	@Override
	public int compareTo(Object other) {
		if (other instanceof Ip) {
			Ip ip = (Ip)other;
			return toString().compareTo(ip.toString());
		} else return 0;
	}
}

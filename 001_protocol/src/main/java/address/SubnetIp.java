package address;

import java.util.regex.Pattern;

public class SubnetIp implements Comparable {

	static final String SUBNET_ADDRESS_TYPE = "SUBNET IP";
	/**
	 * Prefix length has one or two digits.
	 */
	static final Pattern SUBNET_IP_PATTERN = Pattern.compile("\\d{1,3}(.\\d{1,3}){3}\\/\\d{1,2}");
	/**
	 * Wildcard forms for prefix lengths 8, 16 and 24 respectively.
	 */
	static final Pattern ASTERISK_IP_PATTERN_A = Pattern.compile("\\d{1,3}.\\*");
	static final Pattern ASTERISK_IP_PATTERN_B = Pattern.compile("(\\d{1,3}.){2}\\*");
	static final Pattern ASTERISK_IP_PATTERN_C = Pattern.compile("(\\d{1,3}.){3}\\*");
	static final int MIN_BITS = 0;
	static final int MAX_BITS = 32;

	/**
	 * Prefix length; parse only produces values in 0..32.
	 */
	int subnetBits;
	int[] bytes = new int[Ip.BYTES_IN_IP];

	// keeps only the first subnetBits bits of the address, the rest is zeroed
	SubnetIp(Ip ip, int subnetBits) {

		this.subnetBits = subnetBits;
		int bitsToCopy = subnetBits;

		for (int i = 0; i < Ip.BYTES_IN_IP; i++) {
			if (bitsToCopy >= 8) {
				bytes[i] = ip.bytes[i];
			} else {
				if (bitsToCopy <= 0) {
					bytes[i] = 0;
				} else {
					bytes[i] = ip.bytes[i] >> (8 - bitsToCopy) << (8 - bitsToCopy);
				}
			}
			bitsToCopy -= 8;
		}
	}

	public static SubnetIp parse(String ipString) throws AddressParseException {
		if (SUBNET_IP_PATTERN.matcher(ipString).matches()) {
			String[] parts = ipString.split("\\/");
			if (parts.length == 2) {
				// Ip.parse both validates the address part and may throw its own IP-typed
				// exception.
				Ip ip = Ip.parse(parts[0]);
				// Only 0..32 is accepted; larger values fall through to the final throw.
				int bits = Integer.parseInt(parts[1]);
				if (bits >= MIN_BITS && bits <= MAX_BITS) {
					return new SubnetIp(ip, bits);
				}
			}
		} else if (ASTERISK_IP_PATTERN_A.matcher(ipString).matches()) {
			String[] parts = ipString.split("\\.");
			if (parts.length == 2) {
				int[] bytes = new int[1];
				bytes[0] = Integer.parseInt(parts[0]);
				if (Ip.isByte(bytes[0])) {
					return new SubnetIp(new Ip(bytes), 8);
				} else {
					throw new AddressParseException(SUBNET_ADDRESS_TYPE, ipString);
				}
			}
		} else if (ASTERISK_IP_PATTERN_B.matcher(ipString).matches()) {
			String[] parts = ipString.split("\\.");
			if (parts.length == 3) {
				int[] bytes = new int[2];
				for (int x = 0; x < 2; x++) {
					bytes[x] = Integer.parseInt(parts[x]);
					if (!Ip.isByte(bytes[x])) {
						throw new AddressParseException(SUBNET_ADDRESS_TYPE, ipString);
					}
				}
				return new SubnetIp(new Ip(bytes), 16);
			}
		} else if (ASTERISK_IP_PATTERN_C.matcher(ipString).matches()) {
			String[] parts = ipString.split("\\.");
			if (parts.length == 4) {
				int[] bytes = new int[3];
				for (int x = 0; x < 3; x++) {
					bytes[x] = Integer.parseInt(parts[x]);
					if (!Ip.isByte(bytes[x])) {
						throw new AddressParseException(SUBNET_ADDRESS_TYPE, ipString);
					}
				}
				return new SubnetIp(new Ip(bytes), 24);
			}
		}
		throw new AddressParseException(SUBNET_ADDRESS_TYPE, ipString);
	}

	public boolean contains(Ip ip) {
		for (int i = 0, bitsToCompare = subnetBits; i < Ip.BYTES_IN_IP; i++, bitsToCompare -= 8) {
			// A length of 0 stops before any comparison, so /0 contains every address.
			if (bitsToCompare <= 0) {
				break;
			}
			if (bitsToCompare >= 8) {

				if (bytes[i] != ip.bytes[i]) {
					return false;
				}

			} else {
				if ((bytes[i] >> (8 - bitsToCompare)) != (ip.bytes[i] >> (8 - bitsToCompare))) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public String toString() {
		String res = null;
		if (subnetBits == 8) {							  //cls "A"
			for (int i = 0; i < 1; i++) {
				res = res == null ? String.valueOf(bytes[i]) : res + "." + String.valueOf(bytes[i]);
			}
			return res + ".*";

		} else if (subnetBits == 16) {					  //cls "B"
			for (int i = 0; i < 2; i++) {
				res = res == null ? String.valueOf(bytes[i]) : res + "." + String.valueOf(bytes[i]);
			}
			return res + ".*";

		} else if (subnetBits == 24) {					  //cls "C"
			for (int i = 0; i < 3; i++) {
				res = res == null ? String.valueOf(bytes[i]) : res + "." + String.valueOf(bytes[i]);
			}
			return res + ".*";

		} else {
			for (int i = 0; i < Ip.BYTES_IN_IP; i++) {
				res = res == null ? String.valueOf(bytes[i]) : res + "." + String.valueOf(bytes[i]);
			}
			return res + "/" + subnetBits;
		}
	}

	@Override
	public int compareTo(Object other) {
		if (other instanceof SubnetIp) {
			SubnetIp ip = (SubnetIp)other;
			// Orders by printed text; non-SubnetIp arguments compare as equal.
			return toString().compareTo(ip.toString());
		} else return 0;
	}
}

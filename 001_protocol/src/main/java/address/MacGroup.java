/*
 * Keeps a named, case-insensitively sorted set of MAC addresses. It is filled from a
 * comma-separated string, from other groups or one address at a time, and printed back as
 * comma-separated text.
 */
package address;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class MacGroup {

	public String name;

	private final Set<Mac> macs;

	public MacGroup(String name) {
		macs = new TreeSet<Mac>();
		this.name = name;
	}

	public MacGroup(String name, String value) throws AddressParseException {
		macs = new TreeSet<Mac>();
		this.name = name;
		String[] addresses = value.split(",");
		for (String address : addresses) {
			// Entries are not trimmed, so " aa:bb:cc:dd:ee:ff" fails the pattern and aborts
			// construction.
			add(Mac.parse(address));
		}
	}

	public MacGroup(String name, Collection<MacGroup> groups) {
		macs = new TreeSet<Mac>();
		this.name = name;
		for (MacGroup group : groups) {
			addAll(group);
		}
	}

	public boolean add(Mac mac) {
		// Returns false when an address differing only in case is already present, and the stored
		// text stays.
		return macs.add(mac);
	}

	public boolean contains(Mac mac) {
		// Lookup uses the TreeSet ordering, that is string equality of the stored text, case aside.
		return macs.contains(mac);
	}

	public MacGroup addAll(MacGroup group) {
		macs.addAll(group.macs);
		return this;
	}

	public String getValue() {
		return StringUtils.join(macs, ",");
	}
}

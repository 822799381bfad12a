/*
 * Keeps a named set of IPv4 entries split into single addresses and subnets, each held in a
 * TreeSet ordered by its text form, so entries with the same text are stored once. Groups are
 * built from a comma-separated string, merged from other groups, or filled one entry at a time.
 * Membership checks scan singles by equality and then subnets by prefix match. extend and pack
 * rewrite the two sets in place, and getValue prints them back as text.
 */
package address;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class IpGroup {

	public String name;

	private final Set<Ip> singleIPList;

	private final Set<SubnetIp> subnetIPList;

	public IpGroup(String name) {
		singleIPList = new TreeSet<Ip>();
		subnetIPList = new TreeSet<SubnetIp>();
		this.name = name;
	}

	public IpGroup(String name, Collection<IpGroup> groups) {
		singleIPList = new TreeSet<Ip>();
		subnetIPList = new TreeSet<SubnetIp>();
		this.name = name;
		for (IpGroup group : groups) {
			addAll(group);
		}
	}

	public IpGroup(String name, String value) throws AddressParseException {
		singleIPList = new TreeSet<Ip>();
		subnetIPList = new TreeSet<SubnetIp>();
		this.name = name;
		// Entries are not trimmed. Text matching the four-number pattern becomes a single IP,
		// anything else must parse as a subnet, and the first bad entry aborts construction with
		// the exception.
		String[] addresses = value.split(",");
		for (String address : addresses) {
			if (Ip.SINGLE_IP_PATTERN.matcher(address).matches()) {
				singleIPList.add(Ip.parse(address));
			} else {
				subnetIPList.add(SubnetIp.parse(address));
			}
		}
	}

	public IpGroup addAll(IpGroup group) {
		singleIPList.addAll(group.singleIPList);
		subnetIPList.addAll(group.subnetIPList);
		return this;
	}

	public boolean add(Ip ip) {
		return singleIPList.add(ip);
	}

	public boolean add(SubnetIp ip) {
		return subnetIPList.add(ip);
	}

	public boolean contains(Ip ip) {
		for (Ip singleIP : singleIPList) {
			if (singleIP.equals(ip)) {
				return true;
			}
		}
		for (SubnetIp subnetIP : subnetIPList) {
			if (subnetIP.contains(ip)) {
				return true;
			}
		}
		return false;
	}

	// replaces every single IP by its /24 subnet
	public void extend() {
		for (Ip ip : singleIPList) {
			subnetIPList.add(new SubnetIp(ip, 24));
		}
		singleIPList.clear();
	}

	public String getValue() {
		String singleIPString = StringUtils.join(singleIPList, ",");
		String subnetIPString = StringUtils.join(subnetIPList, ",");
		if (singleIPString.isEmpty()) {
			return subnetIPString;
		} else if (subnetIPString.isEmpty()) {
			return singleIPString;
		} else {
			return subnetIPString + "," + singleIPString;
		}
	}

	// drops single IPs already covered by one of the subnets
	public void pack() {
		for (Iterator<Ip> it = singleIPList.iterator(); it.hasNext();) {
			Ip ip = it.next();
			boolean contains = false;
			for (SubnetIp subnet : subnetIPList) {
				if (subnet.contains(ip)) {
					contains = true;
					break;
				}
			}
			if (contains) {
				// Removal goes through the iterator so the TreeSet can change during the loop.
				it.remove();
			}
		}
	}
}

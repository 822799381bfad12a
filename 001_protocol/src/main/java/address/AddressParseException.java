/*
 * Checked exception whose message names the address kind and quotes the rejected text.
 */
package address;

public class AddressParseException extends Exception {
	public AddressParseException(String addressTypeString, String ipString) {
		super("invalid " + addressTypeString + " string: \"" + ipString + "\"");
	}
}

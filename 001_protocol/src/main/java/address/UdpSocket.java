package address;

public class UdpSocket extends Socket {

	static final String UDP_SOCKET_ADRESS_TYPE = "UDP_SOCKET";

	public UdpSocket(Ip ip, int port) {
		super(ip, port);
	}

	@Override
	public String toString() {
		return ip.toString() + ":" + port;
	}

	public String getId() {
		return "UDP_SOCKET/" + toString();
	}

	public static UdpSocket parse(String ipPortString) throws AddressParseException {
		if (ipPortString != null) {
			// Exactly one colon is required. A bad address part propagates the IP-typed exception
			// from Ip.parse.
			String[] strings = ipPortString.split(":");
			if (strings.length == 2) {
				// A non-numeric port falls through to the throw; the port range is not checked.
				try {
					return new UdpSocket(Ip.parse(strings[0]), Integer.parseInt(strings[1]));
				} catch (NumberFormatException e) {
				}
			}
		}
		throw new AddressParseException(UDP_SOCKET_ADRESS_TYPE, ipPortString);
	}
}

package address;

public class TcpSocket extends Socket {

	static final String TCP_SOCKET_ADRESS_TYPE = "TCP_SOCKET";

	public TcpSocket(Ip ip, int port) {
		super(ip, port);
	}

	@Override
	public String toString() {
		return ip.toString() + ":" + port;
	}

	public String getId() {
		return "TCP_SOCKET/" + toString();
	}

	public static TcpSocket parse(String ipPortString) throws AddressParseException {
		if (ipPortString != null) {
			// Exactly one colon is required. A bad address part propagates the IP-typed exception
			// from Ip.parse.
			String[] strings = ipPortString.split(":");
			if (strings.length == 2) {
				// A non-numeric port falls through to the throw; the port range is not checked.
				try {
					return new TcpSocket(Ip.parse(strings[0]), Integer.parseInt(strings[1]));
				} catch (NumberFormatException e) {
				}
			}
		}
		throw new AddressParseException(TCP_SOCKET_ADRESS_TYPE, ipPortString);
	}
}

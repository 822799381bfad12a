/*
 * Base pairing of an IPv4 address with a port number, both publicly mutable.
 */
package address;

public class Socket {

	public Ip ip;

	public int port;

	public Socket(Ip ip, int port) {
		this.ip = ip;
		this.port = port;
	}
}

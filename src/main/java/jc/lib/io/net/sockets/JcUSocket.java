package jc.lib.io.net.sockets;

import java.net.InetSocketAddress;

public class JcUSocket {

	/**
	 * True when the address is a loopback address (127.0.0.0/8, ::1).
	 */
	public static boolean isSocketLocal(final InetSocketAddress pAddress) {
		return pAddress != null && pAddress.getAddress() != null && pAddress.getAddress().isLoopbackAddress();
	}

}

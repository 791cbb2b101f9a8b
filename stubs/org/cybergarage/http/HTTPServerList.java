// Stand-in for org.cybergarage.http of CyberLink for Java (CyberGarage), which no registry here serves:
// the servers the app opens; this stand-in opens one, on the loopback address.
package org.cybergarage.http;

import java.util.ArrayList;

public class HTTPServerList extends ArrayList<HTTPServer> {

	public boolean open(int port) {
		HTTPServer server = new HTTPServer();
		if (!server.open("127.0.0.1", port)) {
			return false;
		}
		add(server);
		return true;
	}

	public HTTPServer getHTTPServer(int n) {
		return get(n);
	}

	public void addRequestListener(HTTPRequestListener listener) {
		for (HTTPServer server : this) {
			server.addRequestListener(listener);
		}
	}

	public void start() {
		for (HTTPServer server : this) {
			server.start();
		}
	}

	public void stop() {
		for (HTTPServer server : this) {
			server.stop();
		}
		clear();
	}
}

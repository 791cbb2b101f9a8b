// Stand-in for org.cybergarage.http of CyberLink for Java (CyberGarage), which no registry here serves:
// one HTTP server bound to an address and port, over com.sun.net.httpserver.
package org.cybergarage.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HTTPServer {
	private final List<HTTPRequestListener> listeners = new CopyOnWriteArrayList<HTTPRequestListener>();
	private HttpServer server;
	private String bindAddress;

	public boolean open(String address, int port) {
		try {
			server = HttpServer.create(new InetSocketAddress(address, port), 0);
		} catch (IOException e) {
			return false;
		}
		bindAddress = address;
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				HTTPRequest request = new HTTPRequest(exchange);
				for (HTTPRequestListener listener : listeners) {
					listener.httpRequestReceived(request);
				}
				if (!request.isPosted()) {
					HTTPResponse notFound = new HTTPResponse();
					notFound.setStatusCode(404);
					request.post(notFound);
				}
			}
		});
		return true;
	}

	public void addRequestListener(HTTPRequestListener listener) {
		listeners.add(listener);
	}

	public void start() {
		// Requests run one at a time on one thread; CyberLink gives each request its own thread.
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public boolean isOpened() {
		return server != null;
	}

	public String getBindAddress() {
		return bindAddress;
	}

	/** the port actually bound (the chosen one when 0 was asked for) */
	public int getBindPort() {
		return server == null ? 0 : server.getAddress().getPort();
	}
}

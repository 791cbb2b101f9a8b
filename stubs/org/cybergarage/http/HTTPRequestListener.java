// Stand-in for org.cybergarage.http of CyberLink for Java (CyberGarage), which no registry here serves:
// the request listener of the small HTTP server in HTTPServerList.
package org.cybergarage.http;

public interface HTTPRequestListener {
	void httpRequestReceived(HTTPRequest httpReq);
}

// Stand-in for org.cybergarage.http of CyberLink for Java (CyberGarage), which no registry here serves:
// a response with a status code and text content.
package org.cybergarage.http;

public class HTTPResponse {
	private int statusCode = 200;
	private String content = "";

	public void setStatusCode(int code) {
		statusCode = code;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setContent(String value) {
		content = value;
	}

	public String getContent() {
		return content;
	}
}

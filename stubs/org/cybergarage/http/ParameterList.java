// Stand-in for org.cybergarage.http of CyberLink for Java (CyberGarage), which no registry here serves:
// the decoded query parameters of a request.
package org.cybergarage.http;

import java.util.LinkedHashMap;

public class ParameterList extends LinkedHashMap<String, String> {

	/** null when the parameter is absent */
	public String getValue(String name) {
		return get(name);
	}
}

/*
 * Holds IP range strings in a list that starts empty and that the setter replaces rather than
 * merges into.
 */
package com.cognizant.cloudmetrics.vo;

import java.util.ArrayList;
import java.util.List;

public class IPRange {

	private List<String> ipranges=new ArrayList<String>();

	public List<String> getIpranges() {
		return ipranges;
	}

	public void setIpranges(List<String> ipranges) {
		this.ipranges = ipranges;
	}
	
	
	
}

/*
 * A start port and an end port held as strings, both empty until set.
 */
package com.cognizant.cloudmetrics.vo;

public class PortRange {

	private String fromport = "";
	private String toport = "";

	public String getFromport() {
		return fromport;
	}

	public void setFromport(String fromport) {
		this.fromport = fromport;
	}

	public String getToport() {
		return toport;
	}

	public void setToport(String toport) {
		this.toport = toport;
	}

}

/*
 * Carries only a subnet id string, empty until set.
 */
package com.cognizant.cloudmetrics.vo;

public class Subnet {

	private String id = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}

/*
 * Holds a single Subnet, created along with the object rather than left null.
 */
package com.cognizant.cloudmetrics.vo;

public class SubZonePrivateNetwork {

	private Subnet subnet=new Subnet();

	public Subnet getSubnet() {
		return subnet;
	}

	public void setSubnet(Subnet subnet) {
		this.subnet = subnet;
	}

	
	
}

/*
 * Wraps one SubZonePrivateNetwork, created eagerly, so getSubzoneprivatenetwork().getSubnet()
 * yields a Subnet object on a fresh instance.
 */
package com.cognizant.cloudmetrics.vo;

public class PrivateNetwork {

	private SubZonePrivateNetwork subzoneprivatenetwork=new SubZonePrivateNetwork();

	public SubZonePrivateNetwork getSubzoneprivatenetwork() {
		return subzoneprivatenetwork;
	}

	public void setSubzoneprivatenetwork(SubZonePrivateNetwork subzoneprivatenetwork) {
		this.subzoneprivatenetwork = subzoneprivatenetwork;
	}
	
	
}

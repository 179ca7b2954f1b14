/*
 * Pairs an EC2 Region with the Resources found for it; resources start as a new empty Resources,
 * while region stays null until set.
 */
package com.cognizant.cloudmetrics.vo;

import com.amazonaws.services.ec2.model.Region;

public class IRegion {

	
	
	private Region region;
	
	
	private Resources resources=new Resources();

	public Region getRegion() {
		return region;
	}

	public void setRegion(Region region) {
		this.region = region;
	}

	public Resources getResources() {
		return resources;
	}

	public void setResources(Resources resources) {
		this.resources = resources;
	}
	
	
	
}

/*
 * One region of the instance pricing data, pairing a region name with its instance types;
 * AWSPricing matches this name against an instance's region.
 */
package com.cognizant.cloudmetrics.pricing;

import java.util.List;

public class Regions {
	private List<InstanceTypes> instanceTypes;
	private String region;
	public List<InstanceTypes> getInstanceTypes() {
		return instanceTypes;
	}
	public void setInstanceTypes(List<InstanceTypes> instanceTypes) {
		this.instanceTypes = instanceTypes;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
}

/*
 * Pricing for one region: its region name and the Types priced there, each carrying its own list
 * of Values.
 */
package com.cognizant.cloudmetrics.pricing.ebs;

import java.util.List;

public class Regions {

	private String region;
	private List<Types> types;

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public List<Types> getTypes() {
		return types;
	}

	public void setTypes(List<Types> types) {
		this.types = types;
	}

}

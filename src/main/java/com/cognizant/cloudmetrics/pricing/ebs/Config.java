/*
 * Top level of this package's pricing data: its list of Regions entries.
 */
package com.cognizant.cloudmetrics.pricing.ebs;

import java.util.List;

public class Config {

	private List<Regions> regions;

	public List<Regions> getRegions() {
		return regions;
	}

	public void setRegions(List<Regions> regions) {
		this.regions = regions;
	}

}

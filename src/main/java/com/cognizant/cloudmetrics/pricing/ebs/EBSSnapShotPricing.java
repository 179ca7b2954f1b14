/*
 * Root object deserialized from the EBS pricing JSON; AWSPricing walks its config's regions, types
 * and rate values to price both volumes and snapshots.
 */
package com.cognizant.cloudmetrics.pricing.ebs;

public class EBSSnapShotPricing {
	
	private com.cognizant.cloudmetrics.pricing.ebs.Config config;
	
	private Number vers;

	public com.cognizant.cloudmetrics.pricing.ebs.Config getConfig() {
		return config;
	}

	public void setConfig(com.cognizant.cloudmetrics.pricing.ebs.Config config) {
		this.config = config;
	}

	public Number getVers() {
		return vers;
	}

	public void setVers(Number vers) {
		this.vers = vers;
	}
}

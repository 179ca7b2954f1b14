/*
 * Root object that Jackson fills from the on-demand instance pricing JSON: a config whose regions
 * hold the prices, plus a version number.
 */
package com.cognizant.cloudmetrics.pricing;

public class AWSPricingInstanceTemplate {
	
	private Config config;
	
	private Number vers;

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	public Number getVers() {
		return vers;
	}

	public void setVers(Number vers) {
		this.vers = vers;
	}
	

}

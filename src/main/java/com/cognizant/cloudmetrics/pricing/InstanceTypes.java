/*
 * One instance type group in the pricing data, naming its type and listing the Sizes priced under
 * it.
 */
package com.cognizant.cloudmetrics.pricing;

import java.util.List;

public class InstanceTypes {

	private String type;
	private List<Sizes> sizes;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<Sizes> getSizes() {
		return sizes;
	}

	public void setSizes(List<Sizes> sizes) {
		this.sizes = sizes;
	}

}

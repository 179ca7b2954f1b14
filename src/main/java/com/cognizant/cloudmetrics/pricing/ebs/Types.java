/*
 * One named type within a region's pricing, holding the Values list whose entries each pair a rate
 * with Prices.
 */
package com.cognizant.cloudmetrics.pricing.ebs;

import java.util.List;

public class Types {

	private String name;
	private List<Values> values;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Values> getValues() {
		return values;
	}

	public void setValues(List<Values> values) {
		this.values = values;
	}

}

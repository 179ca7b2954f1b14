/*
 * A named value column paired with its Prices, whose USD figure is kept as text.
 */
package com.cognizant.cloudmetrics.pricing;

public class ValueColumns {

	private String name;
	private Prices prices;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Prices getPrices() {
		return prices;
	}

	public void setPrices(Prices prices) {
		this.prices = prices;
	}

}

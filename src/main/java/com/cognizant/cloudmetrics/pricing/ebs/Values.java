/*
 * One price line of a type: a rate label and its Prices, using the shared Prices class whose USD
 * figure is text.
 */
package com.cognizant.cloudmetrics.pricing.ebs;

import com.cognizant.cloudmetrics.pricing.Prices;

public class Values {

	private String rate;
	private Prices prices;

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public Prices getPrices() {
		return prices;
	}

	public void setPrices(Prices prices) {
		this.prices = prices;
	}

}

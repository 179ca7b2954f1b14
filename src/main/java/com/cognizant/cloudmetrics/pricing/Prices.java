package com.cognizant.cloudmetrics.pricing;

/**
 * The prices of a pricing template entry, such as {"USD":"0.060"}
 */
public class Prices {
	/**
	 * The name matches the template's "USD" key. getPrice returns it as unparsed text, and there
	 * is no setter.
	 */
	private String USD;
	public String getPrice() {
		return USD;
	}
}

/*
 * One instance size within an instance type, with its value columns; AWSPricing compares the size
 * ignoring case, then picks a column by platform name.
 */
package com.cognizant.cloudmetrics.pricing;

import java.util.List;

public class Sizes {
	private String size;
	private List<ValueColumns> valueColumns;
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public List<ValueColumns> getValueColumns() {
		return valueColumns;
	}
	public void setValueColumns(List<ValueColumns> valueColumns) {
		this.valueColumns = valueColumns;
	}
}

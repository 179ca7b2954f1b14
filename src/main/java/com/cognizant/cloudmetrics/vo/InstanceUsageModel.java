/*
 * Minutes of use stored in Riak under a free-form id key; the int count starts at zero.
 */
package com.cognizant.cloudmetrics.vo;

import com.basho.riak.client.convert.RiakKey;

public class InstanceUsageModel {

	@RiakKey
	private String id = "";
	private int usageMinutes;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getUsageMinutes() {
		return usageMinutes;
	}

	public void setUsageMinutes(int usageMinutes) {
		this.usageMinutes = usageMinutes;
	}

}

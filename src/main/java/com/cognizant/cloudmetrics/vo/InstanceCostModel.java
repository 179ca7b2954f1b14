/*
 * Cost of one instance for one day, held as text and stored in Riak under an id derived from the
 * instance id and the date.
 */
package com.cognizant.cloudmetrics.vo;

import com.basho.riak.client.convert.RiakKey;

public class InstanceCostModel {

	@RiakKey
	private String id = "";
	private String instanceid = "";
	private String date = "";
	private String cost = "";

	public String getId() {
		return id;
	}

	public String getInstanceid() {
		return instanceid;
	}

	public void setInstanceid(String instanceid) {
		this.instanceid = instanceid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	/**
	 * the Riak key of the day's cost: <instanceid>-<date>
	 */
	public void setId() {
		// Call after setInstanceid and setDate: with the date unset, instance i-1 gives the key
		// i-1-.
		this.id = instanceid + "-" + date;
	}

}

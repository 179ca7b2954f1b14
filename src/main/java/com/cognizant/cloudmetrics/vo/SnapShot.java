/*
 * A snapshot's id, size, creation time, location and tag metadata. Each starts as empty text or an
 * empty MetaData, so nothing reads null unless a setter passes null. Size is text, so any
 * arithmetic on it needs parsing first.
 */
package com.cognizant.cloudmetrics.vo;

public class SnapShot {

	private String id = "";
	private String size = "";
	private String createdtime = "";
	private MetaData metadata = new MetaData();
	private String location = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getCreatedtime() {
		return createdtime;
	}

	public void setCreatedtime(String createdtime) {
		this.createdtime = createdtime;
	}

	public MetaData getMetadata() {
		return metadata;
	}

	public void setMetadata(MetaData metadata) {
		this.metadata = metadata;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

}

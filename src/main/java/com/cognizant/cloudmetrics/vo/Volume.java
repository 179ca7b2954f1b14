/*
 * A storage volume: its id, name, size, creation time, location, tag metadata and the snapshots
 * listed under it. Every field starts non-null, so a fresh Volume gives empty text and empty
 * collections.
 */
package com.cognizant.cloudmetrics.vo;

import java.util.ArrayList;
import java.util.List;

public class Volume {

	private String id = "";
	private String name = "";
	private String createdtime = "";
	private MetaData metadata = new MetaData();
	private String size = "";
	/**
	 * Separate SnapShot objects with their own metadata, so a volume and its snapshots carry
	 * distinct tag lists.
	 */
	private List<SnapShot> snapshots = new ArrayList<SnapShot>();
	private String location = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public List<SnapShot> getSnapshots() {
		return snapshots;
	}

	public void setSnapshots(List<SnapShot> snapshots) {
		this.snapshots = snapshots;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

}

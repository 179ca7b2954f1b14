/*
 * Describes a machine image: its id, name, description and creation time as strings, a public
 * flag, tag metadata and the snapshots behind it. Every reference field except ispublic starts
 * non-null, with an empty string, an empty MetaData or an empty list.
 */
package com.cognizant.cloudmetrics.vo;

import java.util.ArrayList;
import java.util.List;

public class Image {

	private String createdtime = "";
	private String description = "";
	private String imageid = "";
	private String imagename = "";
	/**
	 * A Boolean, not a boolean, so an unset value reads as null rather than false.
	 */
	private Boolean ispublic;
	private MetaData metadata = new MetaData();
	private List<SnapShot> snapshots = new ArrayList<SnapShot>();

	public String getCreatedtime() {
		return createdtime;
	}

	public void setCreatedtime(String createdtime) {
		this.createdtime = createdtime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageid() {
		return imageid;
	}

	public void setImageid(String imageid) {
		this.imageid = imageid;
	}

	public String getImagename() {
		return imagename;
	}

	public void setImagename(String imagename) {
		this.imagename = imagename;
	}

	public Boolean getIspublic() {
		return ispublic;
	}

	public void setIspublic(Boolean ispublic) {
		this.ispublic = ispublic;
	}

	public MetaData getMetadata() {
		return metadata;
	}

	public void setMetadata(MetaData metadata) {
		this.metadata = metadata;
	}

	public List<SnapShot> getSnapshots() {
		return snapshots;
	}

	public void setSnapshots(List<SnapShot> snapshots) {
		this.snapshots = snapshots;
	}

}

/*
 * Describes one named public subzone: the instances in it and the volumes, images and snapshots
 * listed as unattached there. The name starts empty and each list starts as a fresh empty list.
 */
package com.cognizant.cloudmetrics.vo;

import java.util.ArrayList;
import java.util.List;

public class SubZonePublic {

	private String name="";
	
	/**
	 * Lists are returned directly, so adding through a getter changes this object; after a setter
	 * replaces a list, entries added to the old list are no longer seen here.
	 */
	private List<Instance> instances=new ArrayList<Instance>();
	private List<Volume> unattachedvolumes=new ArrayList<Volume>();
	private List<Image> unattachedimages=new ArrayList<Image>();
	private List<SnapShot> unattachedsnapshots=new ArrayList<SnapShot>();

	
	public List<Instance> getInstances() {
		return instances;
	}

	public void setInstances(List<Instance> instances) {
		this.instances = instances;
	}

	public List<Volume> getUnattachedvolumes() {
		return unattachedvolumes;
	}

	public void setUnattachedvolumes(List<Volume> unattachedvolumes) {
		this.unattachedvolumes = unattachedvolumes;
	}

	public List<Image> getUnattachedimages() {
		return unattachedimages;
	}

	public void setUnattachedimages(List<Image> unattachedimages) {
		this.unattachedimages = unattachedimages;
	}

	public List<SnapShot> getUnattachedsnapshots() {
		return unattachedsnapshots;
	}

	public void setUnattachedsnapshots(List<SnapShot> unattachedsnapshots) {
		this.unattachedsnapshots = unattachedsnapshots;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	
	
}

/*
 * Top of the account inventory: lists of IRegion and IGroup plus an IdentityResult for policies.
 * Each starts out as an empty object, so a fresh instance has no null member unless a setter
 * passes null.
 */
package com.cognizant.cloudmetrics.vo;

import java.util.ArrayList;
import java.util.List;

public class CloudProviderVO {

	private List<IRegion> regions = new ArrayList<IRegion>();
	private List<IGroup> groups = new ArrayList<IGroup>();
	private IdentityResult policies = new IdentityResult();

	public List<IRegion> getRegions() {
		return regions;
	}

	public void setRegions(List<IRegion> regions) {
		this.regions = regions;
	}

	public List<IGroup> getGroups() {
		return groups;
	}

	public void setGroups(List<IGroup> groups) {
		this.groups = groups;
	}

	public IdentityResult getPolicies() {
		return policies;
	}

	public void setPolicies(IdentityResult policies) {
		this.policies = policies;
	}

}

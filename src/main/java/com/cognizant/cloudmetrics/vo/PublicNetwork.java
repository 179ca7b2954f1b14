/*
 * Holds the public subzones in a list that starts empty; unlike PrivateNetwork, it can hold many.
 */
package com.cognizant.cloudmetrics.vo;

import java.util.ArrayList;
import java.util.List;

public class PublicNetwork {

	
	private List<SubZonePublic> subzones=new ArrayList<SubZonePublic>();

	public List<SubZonePublic> getSubzones() {
		return subzones;
	}

	public void setSubzones(List<SubZonePublic> subzones) {
		this.subzones = subzones;
	}
	
	
	
}

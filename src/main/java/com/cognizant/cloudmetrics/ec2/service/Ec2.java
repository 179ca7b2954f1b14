package com.cognizant.cloudmetrics.ec2.service;

import java.util.List;

/**
 * Interface for retrieving EC2 data
 */
public interface Ec2 {
	/**
	 * Raw list; Ec2Impl returns List<Region>.
	 */
	List listRegions(); 
	

}

/*
 * Adapts the EC2 region listing to the BuildService contract: build asks Ec2Impl for the account's
 * regions and stores them on the CloudProviderVO, each wrapped in its own IRegion.
 */
package com.cognizant.cloudmetrics.ec2.service;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.services.ec2.model.Region;
import com.cognizant.cloudmetrics.service.BuildService;
import com.cognizant.cloudmetrics.vo.CloudProviderVO;
import com.cognizant.cloudmetrics.vo.IRegion;

import java.util.ArrayList;
import java.util.List;

public class EC2Service extends Ec2Impl implements BuildService {

	
	public EC2Service(AWSCredentials awsCredentials) {
		super(awsCredentials);
	
	}

	/**
	 * Sets a new region list on the VO, keeping the order listRegions returned, and returns the
	 * same object it was given.
	 */
	CloudProviderVO buildRegionsForCloudProvider(CloudProviderVO cloudProviderVO){
		List<Region> regions = listRegions();
		List <IRegion> resultRegions= new ArrayList<IRegion>();
		for (Region region:regions){
			IRegion iRegion = new IRegion();
			iRegion.setRegion(region);
			resultRegions.add(iRegion);
		}
		cloudProviderVO.setRegions(resultRegions);

		return cloudProviderVO;
	}
	
	@Override
	public CloudProviderVO build(CloudProviderVO cloudProviderVO) {
		return buildRegionsForCloudProvider(cloudProviderVO);
		
	}

	

}

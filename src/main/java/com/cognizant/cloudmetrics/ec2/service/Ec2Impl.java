/*
 * Holds one EC2 client made from the given credentials and answers the Ec2 region query with a
 * single DescribeRegions call.
 */
package com.cognizant.cloudmetrics.ec2.service;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.services.ec2.AmazonEC2Client;
import com.amazonaws.services.ec2.model.DescribeRegionsResult;
import com.amazonaws.services.ec2.model.Region;

import java.util.List;

public class Ec2Impl  implements Ec2 {
	
	
private AmazonEC2Client amazonEC2Client;
	
	public void configure(){
		
	}

	public Ec2Impl(AWSCredentials awsCredentials){
		ClientConfiguration config = new ClientConfiguration();
		try {
			config.setProtocol(Protocol.HTTP);
			config.setProxyDomain("example");
			config.setProxyHost("proxy.corp.example");
			config.setProxyUsername("proxyuser");
			config.setProxyPassword("PROXY_PASSWORD");
			config.setProxyPort(6050);
			config.setProxyWorkstation("WORKSTATION-01");
			config.setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.1 (KHTML, like Gecko) Chrome/22.0.1207.1 Safari/537.1");
			config.setMaxConnections(205);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The client acts as the account of the given credentials, so every call on this instance
		// is made as that account.
		amazonEC2Client = new AmazonEC2Client(awsCredentials);
	}
	

	@Override
	public List<Region> listRegions() {
		// Any SDK exception from this request propagates unchanged to the caller.
		DescribeRegionsResult regionResult = amazonEC2Client.describeRegions(); 
		List<Region> regions = regionResult.getRegions();
		return regions;

	}
	

}

/*
 * Filters the account's S3 buckets by region. The constructor builds an S3 client from the given
 * credentials. getBucketsForRegion lists every bucket and asks for each bucket's location only
 * once, keeping the answer in bucketLocations. Later calls for other regions therefore reuse the
 * locations found earlier.
 */
package com.cognizant.cloudmetrics.s3.service;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.services.ec2.model.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.Bucket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class S3Impl implements S3{

	private AmazonS3Client S3Client;
	private Map<String, String> bucketLocations = new HashMap<String, String>();// asked once a bucket, not once a region

	public S3Impl(AWSCredentials awsCredentials) {
		ClientConfiguration config = new ClientConfiguration();
		try {
			// Set the proxy config
			config.setProtocol(Protocol.HTTP);
			config.setProxyDomain("EXAMPLEDOMAIN");
			config.setProxyHost("proxy.corp.example");
			config.setProxyUsername("PROXY_USERNAME");
			config.setProxyPassword("PROXY_PASSWORD");
			config.setProxyPort(6050);
			config.setProxyWorkstation("WORKSTATION");
			config.setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.1 (KHTML, like Gecko) Chrome/22.0.1207.1 Safari/537.1");
			config.setMaxConnections(205);
		} catch (Exception e) {
			e.printStackTrace();
		}
		S3Client = new AmazonS3Client(awsCredentials);
	}

	@Override
	public List<Bucket> getBucketsForRegion(Region region) {
		// The listing covers the whole account, so each call fetches every bucket and does the
		// region filtering here.
		List<Bucket> buckets = S3Client.listBuckets();
		List<Bucket> bucketResult = new ArrayList<Bucket>();	
		Iterator<Bucket> iterator = buckets.iterator();
		while(iterator.hasNext()){
			Bucket bucket = iterator.next();
			String location = bucketLocations.computeIfAbsent(bucket.getName(), S3Client::getBucketLocation);// "US" and "EU" for the oldest regions
			// Location codes are turned into region names before comparing: a bucket reporting
			// "US" counts as us-east-1 and "EU" as eu-west-1. Any other value, such as
			// "ap-southeast-1", must equal the region name exactly.
			if(region.getRegionName().equals(location.equals("US") ? "us-east-1" : location.equals("EU") ? "eu-west-1" : location))
				bucketResult.add(bucket);		  	
		}		
		return bucketResult;
	}
}

/*
 * Returns the account's S3 buckets that lie in one EC2 region.
 */
package com.cognizant.cloudmetrics.s3.service;

import com.amazonaws.services.ec2.model.Region;
import com.amazonaws.services.s3.model.Bucket;

import java.util.List;

public interface S3 {
	
	public List<Bucket> getBucketsForRegion(Region region);

}

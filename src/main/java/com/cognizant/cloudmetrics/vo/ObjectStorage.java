/*
 * Holds S3 Bucket objects from the AWS SDK in a list that starts empty and is replaced whole by
 * the setter.
 */
package com.cognizant.cloudmetrics.vo;

import com.amazonaws.services.s3.model.Bucket;

import java.util.ArrayList;
import java.util.List;

public class ObjectStorage {

	private List<Bucket> buckets=new ArrayList<Bucket>();

	public List<Bucket> getBuckets() {
		return buckets;
	}

	public void setBuckets(List<Bucket> buckets) {
		this.buckets = buckets;
	}
	
	
}

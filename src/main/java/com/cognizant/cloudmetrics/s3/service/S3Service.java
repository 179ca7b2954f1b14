/*
 * Fills each region of a cloud provider object with an object storage entry that holds the buckets
 * of that region. build hands off to buildObjectStorageForRegion, which changes the given object
 * in place and returns the same instance.
 */
package com.cognizant.cloudmetrics.s3.service;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.services.s3.model.Bucket;
import com.cognizant.cloudmetrics.service.BuildService;
import com.cognizant.cloudmetrics.vo.CloudProviderVO;
import com.cognizant.cloudmetrics.vo.IRegion;
import com.cognizant.cloudmetrics.vo.ObjectStorage;

import java.util.Iterator;
import java.util.List;

public class S3Service extends S3Impl implements BuildService {

	public S3Service(AWSCredentials awsCredentials) {
		super(awsCredentials);
	}

    CloudProviderVO buildObjectStorageForRegion(CloudProviderVO cloudProviderVO) {
		List<IRegion> iRegions = cloudProviderVO.getRegions();
		Iterator<IRegion> iterator = iRegions.iterator();
		while (iterator.hasNext()) {
			IRegion iRegion = iterator.next();
			// Every region triggers a full bucket listing; because S3Impl caches locations, only
			// the first region pays for the per-bucket location lookups.
			List<Bucket> buckets = getBucketsForRegion(iRegion.getRegion());
			ObjectStorage objectStorage = new ObjectStorage();
			objectStorage.setBuckets(buckets);
			iRegion.getResources().setStorage(objectStorage);
		}
		return cloudProviderVO;
	}

	@Override
	public CloudProviderVO build(CloudProviderVO cloudProviderVO) {
		return buildObjectStorageForRegion(cloudProviderVO);
	}

}

/*
 * Entry point that stores yesterday's AWS instance costs, using the keys from the identity
 * package's AWSUtil.
 */
package com.cognizant.cloudmetrics.util;

public class Main {
	public static void main(String[] args)
	{
		StoreDetailsUtil util = new StoreDetailsUtil();
		util.storeCloudCostDetails(com.cognizant.cloudmetrics.identity.util.AWSUtil.getAwsaccesskey(), com.cognizant.cloudmetrics.identity.util.AWSUtil.getAwssecretkey());
	}
}

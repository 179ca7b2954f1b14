/*
 * Builds a view of an AWS account's resources and stores one cost record per EC2 instance for the
 * previous day. storeCloudCostDetails builds the CloudProviderVO, hands it to AWSPricing and walks
 * every instance in each public subzone, together with its volumes and snapshots. For each
 * instance it calls calculateCost, which multiplies the instance's recorded usage for yesterday by
 * its price, and each result is put into the instance-cost DAO.
 */
package com.cognizant.cloudmetrics.util;

import com.amazonaws.auth.BasicAWSCredentials;
import com.cognizant.cloudmetrics.ec2.service.EC2Service;
import com.cognizant.cloudmetrics.identity.service.AwsIdentityManagementService;
import com.cognizant.cloudmetrics.riak.DAOFactory;
import com.cognizant.cloudmetrics.s3.service.S3Service;
import com.cognizant.cloudmetrics.service.BuildService;
import com.cognizant.cloudmetrics.vo.CloudProviderVO;
import com.cognizant.cloudmetrics.vo.IRegion;
import com.cognizant.cloudmetrics.vo.Instance;
import com.cognizant.cloudmetrics.vo.InstanceCostModel;
import com.cognizant.cloudmetrics.vo.InstanceUsageModel;
import com.cognizant.cloudmetrics.vo.SnapShot;
import com.cognizant.cloudmetrics.vo.SubZonePublic;
import com.cognizant.cloudmetrics.vo.Volume;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * Util Class to store AWS cloud costs 
 *
 */
public class StoreDetailsUtil {

	/**
	 * Method to compose the cloud VO, compute the cloud costs and store the details in db
	 * @param accesskey of the AWS cloud account
	 * @param secretkey of the AWS cloud account
	 */
	public void storeCloudCostDetails(String accesskey, String secretkey)
	{
		AWSPricing pricing = new AWSPricing();
		// The VO is set on AWSPricing before any cost lookup is made.
		CloudProviderVO cpvo = composeCloudVO(accesskey, secretkey);
		pricing.setCloudProviderVO(cpvo);
		InstanceCostModel costmodel = null;
		String cost = "";
		String instancecost = "";
		String volumecost = "";
		String snapshotcost = "";
		
		for(IRegion region : cpvo.getRegions())
		{
			for(SubZonePublic szpub : region.getResources().getPublicnetwork().getSubzones())
			{
				for(Instance ins : szpub.getInstances())
				{
					instancecost = pricing.getInstanceCost(ins.getInstanceID());
					// volumecost and snapshotcost are overwritten for each volume and snapshot, so
					// only the last values reach calculateCost.
					for(Volume vol : ins.getVolumes())
					{
						volumecost = pricing.getEBSCost(vol.getId());
						for(SnapShot snap : vol.getSnapshots())
							snapshotcost = pricing.getSnapShotCost(snap.getId());
					}
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.DATE, -1);
					Date yesterday = calendar.getTime();
					cost  = calculateCost(ins.getInstanceID(), instancecost, volumecost, snapshotcost);
					costmodel = new InstanceCostModel();
					// The record date is yesterday in MMddyyyy form, the same format calculateCost
					// uses to find the usage record.
					costmodel.setDate(new SimpleDateFormat("MMddyyyy").format(yesterday));
					costmodel.setInstanceid(ins.getInstanceID());
					costmodel.setCost(cost);
					costmodel.setId();
					DAOFactory.getInstanceCostDao().put(costmodel);
					System.out.println("Job Complete");
				}
			}
		}
	}
	
	/**
	 * Usage is looked up by the key instanceid-MMddyyyy for yesterday; no usage gives NA even when
	 * the price is empty, and an empty price gives 0$. Otherwise minutes become hours and are
	 * multiplied by the price, e.g. 90 minutes at a price of 0.5 gives 1.5 × 0.5 = $0.75. A price
	 * that is not a number makes new Double throw NumberFormatException.
	 */
	private String calculateCost(String instanceid, String instancecost, String volumecost, String snapshotcost)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -1);
		Date yesterday = calendar.getTime();
		InstanceUsageModel usage = DAOFactory.getInstanceUsageDAO().get(new StringBuilder(String.valueOf(instanceid)).append("-").append(new SimpleDateFormat("MMddyyyy").format(yesterday)).toString());
		if(usage == null)
			return "NA";
		double hours = usage.getUsageMinutes() / 60d;
		String s;
		if("".equals(instancecost))
			return "0$";
		
		Double cost = hours * new Double(instancecost);
		s= cost.toString();
		return new StringBuilder("$").append(s).toString();
	}
	
	/**
	 * Same build sequence as AWSTest: the three builders fill one VO with these credentials, then
	 * AWSUtil.populateCloudDetails receives it.
	 */
	private CloudProviderVO composeCloudVO(String accesskey, String secretkey)
	{
		BasicAWSCredentials awsCredentials = new BasicAWSCredentials(accesskey, secretkey);
		CloudProviderVO cpvo = new CloudProviderVO();
		EC2Service ec2service = new EC2Service(awsCredentials);
		BuildService identityService = new AwsIdentityManagementService(awsCredentials);
		BuildService s3Service = new S3Service(awsCredentials);
		AWSUtil util = new AWSUtil();
		ec2service.build(cpvo);
		identityService.build(cpvo);
		s3Service.build(cpvo);
		util.populateCloudDetails(cpvo, awsCredentials);
		return cpvo;
	}
}

/*
 * Manual run that builds a full CloudProviderVO for one AWS account with the EC2, identity and S3
 * builders plus AWSUtil, then writes it as JSON to a local file.
 */
package com.cognizant.cloudmetrics.util;

import com.amazonaws.auth.BasicAWSCredentials;
import com.cognizant.cloudmetrics.ec2.service.EC2Service;
import com.cognizant.cloudmetrics.identity.service.AwsIdentityManagementService;
import com.cognizant.cloudmetrics.s3.service.S3Service;
import com.cognizant.cloudmetrics.service.BuildService;
import com.cognizant.cloudmetrics.vo.CloudProviderVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

/**
 * 
 * Core class to test the application functions
 *
 */
public class AWSTest {
public static void main(String[] args)
{
	// Keys come from static getters of the identity package's AWSUtil, not from the AWSUtil of
	// this package used below.
	BasicAWSCredentials awsCredentials = new BasicAWSCredentials(com.cognizant.cloudmetrics.identity.util.AWSUtil.getAwsaccesskey(), com.cognizant.cloudmetrics.identity.util.AWSUtil.getAwssecretkey());
	CloudProviderVO cpvo = new CloudProviderVO();
	EC2Service ec2service = new EC2Service(awsCredentials);
	BuildService identityService = new AwsIdentityManagementService(awsCredentials);
	BuildService s3Service = new S3Service(awsCredentials);
	AWSUtil util = new AWSUtil();
	
	// The three builders fill the same VO in turn, and populateCloudDetails then receives it
	// together with the credentials.
	ec2service.build(cpvo);
	identityService.build(cpvo);
	s3Service.build(cpvo);
	util.populateCloudDetails(cpvo, awsCredentials);
	
	ObjectMapper mapper = new ObjectMapper();
	mapper.configure(SerializationConfig.Feature.AUTO_DETECT_IS_GETTERS, false);// the SDK's PasswordPolicy has both isX and getX
	try
	{
		// createNewFile leaves an existing file alone and FileOutputStream then truncates it, so
		// each run replaces the previous output.
		File file = new File("C:\\temp.json");
		file.createNewFile();
		OutputStream os = new FileOutputStream(file);
		mapper.writeValue(os, cpvo);
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
}
}

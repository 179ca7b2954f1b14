/*
 * Holds two credential strings that are read once, when the class is first used, from the
 * /data.properties resource under the ACCESSKEY and SECRETKEY keys. The static setters can replace
 * either value later, and the change is seen by every caller in the same class loader.
 */
package com.cognizant.cloudmetrics.identity.util;

import java.io.InputStream;
import java.util.Properties;

public class AWSUtil {
	private static String awsaccesskey = "";
	private static String awssecretkey = "";
	private static final String PROPERTYFILE = "/data.properties";
	private static final String ACCESSKEY = "ACCESSKEY";
	private static final String SECRETKEY = "SECRETKEY";
	static {
		Properties prop =null;
		try {			
			prop = new Properties();
			InputStream propinstream = AWSUtil.class.getResourceAsStream(PROPERTYFILE);
			prop.load(propinstream);
			propinstream.close();
			awsaccesskey = prop.getProperty(ACCESSKEY);
			awssecretkey = prop.getProperty(SECRETKEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the awsaccesskey
	 */
	public static String getAwsaccesskey() {
		return awsaccesskey;
	}

	/**
	 * @param awsaccesskey
	 *            the awsaccesskey to set
	 */
	public static void setAwsaccesskey(String awsaccesskey) {
		AWSUtil.awsaccesskey = awsaccesskey;
	}

	/**
	 * @return the awssecretkey
	 */
	public static String getAwssecretkey() {
		return awssecretkey;
	}

	/**
	 * @param awssecretkey
	 *            the awssecretkey to set
	 */
	public static void setAwssecretkey(String awssecretkey) {
		AWSUtil.awssecretkey = awssecretkey;
	}
}

/*
 * Looks up AWS list prices for a single EC2 instance, EBS volume or snapshot and prints them. Each
 * calculate method downloads a JSON pricing template whose URL comes from the data.properties
 * resource and binds it with Jackson into a value object. It then reads the account keys from the
 * same resource and fetches the resource's details from AWS through a lazily created AWSUtil.
 * Finally it walks the template's region, type and size or rate tree to pick one price string. The
 * keys and the AWSUtil instance are fields shared by all lookups, so populateAWSKeys must run
 * before any getInstance, getVolume or getSnapShot call that may need to initialise AWSUtil.
 */
package com.cognizant.cloudmetrics.util;

import com.amazonaws.services.ec2.model.Instance;
import com.amazonaws.services.ec2.model.Snapshot;
import com.amazonaws.services.ec2.model.Volume;
import com.cognizant.cloudmetrics.pricing.AWSPricingInstanceTemplate;
import com.cognizant.cloudmetrics.pricing.InstanceTypes;
import com.cognizant.cloudmetrics.pricing.Regions;
import com.cognizant.cloudmetrics.pricing.Sizes;
import com.cognizant.cloudmetrics.pricing.ValueColumns;
import com.cognizant.cloudmetrics.pricing.ebs.EBSSnapShotPricing;
import com.cognizant.cloudmetrics.pricing.ebs.Types;
import com.cognizant.cloudmetrics.pricing.ebs.Values;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Properties;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Utility functions for AWS based cloud providers
 * 
 *
 */
public class AWSPricingUtil {
	/**
	 * Classpath resource read for both template URLs and the account keys; the leading slash makes
	 * getResourceAsStream resolve it from the classpath root.
	 */
	private static final String PROPERTYFILE = "/data.properties";
	private static final String ACCESSKEY = "ACCESSKEY";
	private static final String SECRETKEY = "SECRETKEY";
	
	/**
	 * Filled by populateAWSKeys and passed to AWSUtil only when a first lookup returns null; both
	 * stay empty until the keys are read.
	 */
	private String accesskey = "";
	private String secretkey = "";
	/**
	 * Created on the first lookup and reused by every later lookup of this object.
	 */
	private AWSUtil util = null;
	
	/**
	 * Method to get the AWS OnDemand Instance Pricing template
	 * @return The Pricing template
	 */
	private String getURLOnDemandInstances()
	{
		// Reloads the properties on every call; any failure, such as a missing resource, is
		// printed and turns into a null URL, which makes the later fetch fail.
		Properties prop = null;
		try{
			prop = new Properties();
			InputStream propinstream = AWSUtil.class.getResourceAsStream(PROPERTYFILE);
			prop.load(propinstream);
			propinstream.close();
			return prop.getProperty("AWSONDEMANDPRICINGTEMPLATE");
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}		
	}
	
	/**
	 * Method to get the EBS Snap shot pricing template 
	 * @return SnapShot pricing template
	 */
	private String getURLEBSSnapShots()
	{
		// Same loading as getURLOnDemandInstances, but returns the URL of the EBS volume and
		// snapshot template.
		Properties prop = null;
		try{
			prop = new Properties();
			InputStream propinstream = AWSUtil.class.getResourceAsStream(PROPERTYFILE);
			prop.load(propinstream);
			propinstream.close();
			return prop.getProperty("AWSEBSPRICINGTEMPLATE");
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}		
	}

	/**
	 * Method to compose the EC2 pricing template
	 * @return The pricing templates value object
	 */
	public AWSPricingInstanceTemplate composeEC2PricesTemplate()
	{	
		AWSPricingInstanceTemplate vo = null;
		try
		{
			// fetchJSON returns an empty string on failure; readValue then throws, the exception
			// is printed and vo stays null.
			String json = fetchJSON(getURLOnDemandInstances());
			// ANY visibility lets Jackson bind through non-public fields and methods, and
			// disabling FAIL_ON_UNKNOWN_PROPERTIES skips template entries with no matching member
			// instead of aborting the parse.
			ObjectMapper mapper = new ObjectMapper().setVisibility(JsonMethod.ALL, JsonAutoDetect.Visibility.ANY);  
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			vo = mapper.readValue(json, AWSPricingInstanceTemplate.class);
			System.out.println(vo.toString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	    
		return vo;
	}
	
	/**
	 * Method to fill the EBS details to a value object 
	 * @return The Value object
	 */
	public EBSSnapShotPricing composeEBSPricesTemplate()
	{	
		EBSSnapShotPricing vo = null;
		try
		{
			String json = fetchJSON(getURLEBSSnapShots());
			// Configured the same way as the EC2 template mapper.
			ObjectMapper mapper = new ObjectMapper().setVisibility(JsonMethod.ALL, JsonAutoDetect.Visibility.ANY);   
	    	mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	    	vo = mapper.readValue(json, EBSSnapShotPricing.class);
			System.out.println(vo.toString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	    
		return vo;
	}
	
	/**
	 * Method to compute the EC2 Instance price per hour
	 * @param instanceid of the instance
	 * @param usage The period for which we need price
	 */
	public void calculateInstanceCost(String instanceid, String usage)
	{
		// The template is downloaded on every call, and the keys must be loaded before getInstance
		// because its retry path passes them to AWSUtil.
		AWSPricingInstanceTemplate vo = composeEC2PricesTemplate();
		populateAWSKeys();
		Instance awsinstance = getInstance(instanceid);
		String instancesize = "";
		String instanceplatform = "";
		String price = "";
		
		// Only the four m1 types are mapped to the template's size codes; any other type leaves
		// instancesize empty.
		if(awsinstance.getInstanceType().equalsIgnoreCase("m1.small"))
			instancesize = "sm";
		else if(awsinstance.getInstanceType().equalsIgnoreCase("m1.medium"))
			instancesize = "med";
		else if(awsinstance.getInstanceType().equalsIgnoreCase("m1.large"))
			instancesize = "lg";
		else if(awsinstance.getInstanceType().equalsIgnoreCase("m1.xlarge"))
			instancesize = "xl";
		
		// A null platform is read as Linux; a non-null value other than windows leaves the
		// platform empty.
		if(awsinstance.getPlatform()==null)
			instanceplatform = "linux";
		else if(awsinstance.getPlatform().equalsIgnoreCase("windows"))
			instanceplatform = "mswin";
		
		// Walks region, then the stdODI instance type, then size, then platform column; a region
		// matches when the availability zone contains its name, e.g. zone us-east-1a matches
		// region us-east.
		for(Regions region : vo.getConfig().getRegions())
		{
			if(awsinstance.getPlacement().getAvailabilityZone().contains(region.getRegion()))
			{
				for(InstanceTypes itype : region.getInstanceTypes())
				{
					if(itype.getType().equalsIgnoreCase("stdODI"))
					{
						for(Sizes size : itype.getSizes())	
						{
							if(size.getSize().equalsIgnoreCase(instancesize))
							{
								for(ValueColumns vc : size.getValueColumns())
								{
									if(vc.getName().equalsIgnoreCase(instanceplatform))
									{
										price = vc.getPrices().getPrice();
										// The break leaves only the column loop, so a later
										// matching size or region can still overwrite price; if
										// nothing matches, an empty line is printed.
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		System.out.println(price);
	}
	
	/**
	 * Method to get the EBS price
	 * @param volumeid
	 * @param usage
	 */
	public void calculateEBSCost(String volumeid, String usage)
	{
		EBSSnapShotPricing vo = composeEBSPricesTemplate();
		populateAWSKeys();
		// getVolume retries once after initialising AWSUtil with the keys loaded just above.
		Volume awsvolume = getVolume(volumeid);
		// Every volume is priced from the ebsPIOPSVols type's perGBmoProvStorage rate, whatever
		// the volume's own type.
		String opdevice = "ebsPIOPSVols";
		String volumeprice = "";
		
		// Same walk as for instances: region by zone containment, then type name, then rate; again
		// the break stops only the innermost loop.
		for(com.cognizant.cloudmetrics.pricing.ebs.Regions region : vo.getConfig().getRegions())
		{
			if(awsvolume.getAvailabilityZone().contains(region.getRegion()))
			{
				for(Types itype : region.getTypes())
				{
					if(itype.getName().equalsIgnoreCase(opdevice))
					{
						for(Values values : itype.getValues())
						{
							if(values.getRate().equalsIgnoreCase("perGBmoProvStorage"))
							{
								volumeprice = values.getPrices().getPrice();
								break;
							}
						}
					}
				}
			}
		}
		System.out.println(volumeprice);
	}
	
	/**
	 * Prices a snapshot by the perGBmoDataStored rate of the ebsSnapsToS3 type, in the region of
	 * the volume it was taken from.
	 */
	public void calculateSnapShotCost(String snapshotid, String usage)
	{
		EBSSnapShotPricing vo = composeEBSPricesTemplate();
		populateAWSKeys();
		Snapshot awssnapshot = getSnapShot(snapshotid);
		String opdevice = "ebsSnapsToS3";
		String snapprice = "";
		// The source volume may no longer exist; a null result falls back to matching the us-east
		// region.
		Volume tempvol = getVolume(awssnapshot.getVolumeId());
		String azone = "";
		
		if(tempvol==null)
			azone = "us-east";
		else
			azone = tempvol.getAvailabilityZone();
		
		for(com.cognizant.cloudmetrics.pricing.ebs.Regions region : vo.getConfig().getRegions())
		{
			if(azone.contains(region.getRegion()))
			{
				for(Types itype : region.getTypes())
				{
					if(itype.getName().equalsIgnoreCase(opdevice))
					{
						for(Values values : itype.getValues())
						{
							if(values.getRate().equalsIgnoreCase("perGBmoDataStored"))
							{
								snapprice = values.getPrices().getPrice();
								break;
							}
						}
					}
				}
			}
		}
		System.out.println(snapprice);
	}
	/**
	 * Tries the lookup with AWSUtil as it stands, and only on a null result initialises it with
	 * the stored keys and tries once more; the result can still be null.
	 */
	private Instance getInstance(String instanceid)
	{
		if(util==null)
			util = new AWSUtil();
		Instance instance = util.getInstancePrice(instanceid);
		if(instance==null)
		{
			util.initializePricingCloudDetails(accesskey, secretkey);
			instance = util.getInstancePrice(instanceid);
		}
		return instance;
	}
	
	/**
	 * Same lookup and single retry as getInstance, for a volume.
	 */
	private Volume getVolume(String volumeid)
	{
		if(util==null)
			util = new AWSUtil();
		Volume vol = util.getVolumePrice(volumeid);
		if(vol==null)
		{
			util.initializePricingCloudDetails(accesskey, secretkey);
			vol = util.getVolumePrice(volumeid);
		}
		return vol;
	}
	
	/**
	 * Same lookup and single retry as getInstance, for a snapshot.
	 */
	private Snapshot getSnapShot(String snapshotid)
	{
		if(util==null)
			util = new AWSUtil();
		Snapshot snap = util.getSnapShotPrice(snapshotid);
		if(snap==null)
		{
			util.initializePricingCloudDetails(accesskey, secretkey);
			snap = util.getSnapShotPrice(snapshotid);
		}
		return snap;
	}
	
	/**
	 * Rereads the keys on each call; on failure the exception is printed and the keys keep their
	 * earlier values.
	 */
	private void populateAWSKeys()
	{
			Properties prop = null;
			try{
				prop = new Properties();
				InputStream propinstream = AWSUtil.class.getResourceAsStream(PROPERTYFILE);
				prop.load(propinstream);
				propinstream.close();
				accesskey = prop.getProperty(ACCESSKEY);
				secretkey = prop.getProperty(SECRETKEY);
			}
			catch(Exception e){
				e.printStackTrace();
			}		
	}
	
	/**
	 * Opens the URL with default connection settings and reads the body in the platform default
	 * charset, dropping line breaks; any failure, such as a malformed URL or a read error, is
	 * printed and yields an empty string.
	 */
	private String fetchJSON(String jsonurl)
	{
		try
		{	
			String json = "";
			URL url = new URL(jsonurl);
			System.out.println(jsonurl);
			URLConnection conn = url.openConnection();
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String inputLine;
			while ((inputLine = br.readLine()) != null) {
				json = json+inputLine;
			}
			br.close();
		    return json;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}    
}

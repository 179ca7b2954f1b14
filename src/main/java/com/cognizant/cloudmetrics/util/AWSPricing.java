/*
 * Looks up on-demand prices for the instances, EBS volumes and snapshots found in a cloud provider
 * object. Pricing JSON is fetched over HTTP from URLs named in data.properties and parsed with
 * Jackson into pricing templates. Each cost method first finds the resource by id in the resource
 * tree. It then walks region, type, and size or rate down to the first matching price, and returns
 * an empty string when nothing matches.
 */
package com.cognizant.cloudmetrics.util;

import com.cognizant.cloudmetrics.pricing.AWSPricingInstanceTemplate;
import com.cognizant.cloudmetrics.pricing.InstanceTypes;
import com.cognizant.cloudmetrics.pricing.Regions;
import com.cognizant.cloudmetrics.pricing.Sizes;
import com.cognizant.cloudmetrics.pricing.ValueColumns;
import com.cognizant.cloudmetrics.pricing.ebs.EBSSnapShotPricing;
import com.cognizant.cloudmetrics.vo.CloudProviderVO;
import com.cognizant.cloudmetrics.vo.IRegion;
import com.cognizant.cloudmetrics.vo.Instance;
import com.cognizant.cloudmetrics.vo.SnapShot;
import com.cognizant.cloudmetrics.vo.SubZonePublic;
import com.cognizant.cloudmetrics.vo.Volume;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class AWSPricing {
	private static final String PROPERTYFILE = "/data.properties";
	/**
	 * Resource tree that the get* helpers search; setCloudProviderVO must be called before any
	 * cost lookup.
	 */
	private CloudProviderVO cpvo = null;
	/**
	 * The templates are static, so once loaded they are shared by all AWSPricing objects and never
	 * refreshed. A failed load leaves null, so the load is tried again on the next call.
	 */
	private static EBSSnapShotPricing snappricevo = null;
	private static AWSPricingInstanceTemplate inspricevo =null;
	
	public String getInstanceCost(String instanceid){
		if(inspricevo==null)
			inspricevo=composeEC2PricesTemplate();
		Instance tempinstance = getInstance(instanceid);
		String price="";
		// The region test is a substring check: an instance region value such as "us-east-1a"
		// contains the pricing region "us-east-1" and matches. If several regions match, the first
		// one in the JSON wins.
		for(Regions region:inspricevo.getConfig().getRegions()){
			if(tempinstance.getRegion().contains(region.getRegion())){
				for(InstanceTypes itype:region.getInstanceTypes()){
					// Only the stdODI type is searched. Within it, the size must equal the
					// instance size and the column name must equal the platform, both ignoring
					// case.
					if(itype.getType().equalsIgnoreCase("stdODI")){
						for(Sizes size:itype.getSizes()){
							if(size.getSize().equalsIgnoreCase(tempinstance.getInstancesize())){
								for(ValueColumns vc:size.getValueColumns()){
									if(vc.getName().equalsIgnoreCase(tempinstance.getPlatform())){
										return vc.getPrices().getPrice();
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached when no region, size or platform matches, so the caller gets an empty string
		// rather than null.
		return price;
	}
	
	public String getEBSCost(String volumeid){
		if(snappricevo==null){
			snappricevo=composeEBSPricesTemplate();
		}
		Volume tempvolume = getVolume(volumeid);
		// Every volume is priced as ebsPIOPSVols at the perGBmoProvStorage rate; only the volume's
		// location is read from the volume itself.
		String opdevice = "ebsPIOPSVols";
		String volumeprice="";
		for(com.cognizant.cloudmetrics.pricing.ebs.Regions region:snappricevo.getConfig().getRegions()){
			if(tempvolume.getLocation().contains(region.getRegion())){
					for(com.cognizant.cloudmetrics.pricing.ebs.Types type:region.getTypes()){
						if(type.getName().equalsIgnoreCase(opdevice)){
							for(com.cognizant.cloudmetrics.pricing.ebs.Values value:type.getValues()){
								if(value.getRate().equalsIgnoreCase("perGBmoProvStorage")){
									return value.getPrices().getPrice();
								}
							}
						}
					
				}
			}
		}
		System.out.println(volumeprice);
		return volumeprice;
	}
	
	public String getSnapShotCost(String snapshotid){
		// Unlike the other two lookups, this one fetches and parses the EBS template on every call
		// and does not store it in snappricevo.
		EBSSnapShotPricing vo = composeEBSPricesTemplate();
		SnapShot tempsnapshot = getSnapShot(snapshotid);
			// Snapshots are priced as ebsSnapsToS3 at the perGBmoDataStored rate, matched ignoring
			// case.
			String opdevice = "ebsSnapsToS3";
			String snapprice="";
			for(com.cognizant.cloudmetrics.pricing.ebs.Regions region:vo.getConfig().getRegions()){
				if(tempsnapshot.getLocation().contains(region.getRegion())){
						for(com.cognizant.cloudmetrics.pricing.ebs.Types type:region.getTypes()){
							if(type.getName().equalsIgnoreCase(opdevice)){
								for(com.cognizant.cloudmetrics.pricing.ebs.Values value:type.getValues()){
									if(value.getRate().equalsIgnoreCase("perGBmoDataStored")){
										return value.getPrices().getPrice();
									}
								}
							}
						
					}
				}
			}
		return snapprice;
	}
	
	/**
	 * In each public subzone, searches the unattached snapshots first, then the snapshots of every
	 * volume of every instance. The first id that matches, ignoring case, wins; null is returned
	 * if none does.
	 */
	private SnapShot getSnapShot(String snapshotid){
		for(IRegion region:cpvo.getRegions()){
			for(SubZonePublic szpub:region.getResources().getPublicnetwork().getSubzones()){
				for(SnapShot ss:szpub.getUnattachedsnapshots()){
					if(ss.getId().equalsIgnoreCase(snapshotid)){
						return ss;
					}
				}
				for(Instance ins:szpub.getInstances()){
					for(Volume vol:ins.getVolumes()){
						for(SnapShot ss:vol.getSnapshots()){
							if(ss.getId().equalsIgnoreCase(snapshotid)){
								return ss;
							}
						}
					}
				}
			}
		}
		return null;
		
	}
	
	/**
	 * Checks the unattached volumes of each public subzone before the volumes attached to its
	 * instances; the first id that matches, ignoring case, is returned, and null if there is none.
	 */
	private Volume getVolume(String volumeid){
		for(IRegion region:cpvo.getRegions()){
			for(SubZonePublic szpub:region.getResources().getPublicnetwork().getSubzones()){
				for(Volume vol:szpub.getUnattachedvolumes()){
					if(vol.getId().equalsIgnoreCase(volumeid)){
						return vol;
					}
				}
				for(Instance ins:szpub.getInstances()){
					for(Volume vol:ins.getVolumes()){
						if(vol.getId().equalsIgnoreCase(volumeid)){
							return vol;
						}
					}
				}
			}
		}
		return null;
		
	}
	
	/**
	 * Only the instances in public subzones are searched; returns null when no instance id
	 * matches, ignoring case.
	 */
	private Instance getInstance(String instanceid){
		for(IRegion region:cpvo.getRegions()){
			for(SubZonePublic szpub:region.getResources().getPublicnetwork().getSubzones()){
				for(Instance ins:szpub.getInstances()){
					if(ins.getInstanceID().equalsIgnoreCase(instanceid)){
						return ins;
					}
				}
			}
		}
		return null;
		
	}
	public void setCloudProviderVO(CloudProviderVO cpvo){
		this.cpvo = cpvo;
	}
	
	/**
	 * Reads data.properties again on every call. If it cannot be read, null is returned, and
	 * fetchJSON then fails inside its own try and yields an empty string.
	 */
	private String getURLOnDemandInstances(){
		Properties prop =null;
		try {			
			prop = new Properties();
			InputStream propinstream = AWSUtil.class.getResourceAsStream(PROPERTYFILE);
			prop.load(propinstream);
			propinstream.close();
			return prop.getProperty("AWSONDEMANDPRICINGTEMPLATE");
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	
	private String getURLEBSSnapShots(){
		Properties prop =null;
		try {			
			prop = new Properties();
			InputStream propinstream = AWSUtil.class.getResourceAsStream(PROPERTYFILE);
			prop.load(propinstream);
			propinstream.close();
			return prop.getProperty("AWSEBSPRICINGTEMPLATE");
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Jackson is set to see all fields and methods whatever their visibility, and to ignore JSON
	 * properties that have no matching member. Any failure, including an empty body, is printed
	 * and null is returned.
	 */
	public AWSPricingInstanceTemplate composeEC2PricesTemplate(){
		AWSPricingInstanceTemplate vo = null;
		String json;
		try {
			json = fetchJSON(getURLOnDemandInstances());
			final ObjectMapper mapper = new ObjectMapper().setVisibility(JsonMethod.ALL,
					JsonAutoDetect.Visibility.ANY);
			
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			vo = mapper.readValue(json,AWSPricingInstanceTemplate.class);
			System.out.println(vo.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return vo;
	}
	
	/**
	 * Parses the EBS pricing JSON the same way as composeEC2PricesTemplate, into the EBS template.
	 */
	public EBSSnapShotPricing composeEBSPricesTemplate(){
		EBSSnapShotPricing vo = null;
		String json;
		try {
			json = fetchJSON(getURLEBSSnapShots());
			final ObjectMapper mapper = new ObjectMapper().setVisibility(JsonMethod.ALL,
					JsonAutoDetect.Visibility.ANY);
			
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			vo = mapper.readValue(json,EBSSnapShotPricing.class);
			System.out.println(vo.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return vo;
	}
	/**
	 * Reads the whole response line by line and joins the lines with no separator, which drops the
	 * line breaks without harming JSON. Any error is printed and an empty string is returned.
	 */
	private String fetchJSON(String jsonurl){
		try{
			String json = "";
			URL url = new URL (jsonurl);
			System.out.println(jsonurl);
			URLConnection conn = url.openConnection();
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String inputLine;
			while ((inputLine = br.readLine()) != null) {
				json += inputLine;
			}
			br.close();
		
			return json;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
}

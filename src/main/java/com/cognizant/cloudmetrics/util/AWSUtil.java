/*
 * Reads EC2 inventory through the AWS SDK and turns it into the program's value objects for
 * reporting and pricing. populateCloudDetails drives the main path: for each region of the given
 * CloudProviderVO it points a client at that region, populateAWSValues fetches instances, volumes,
 * snapshots, owned images and security groups into fields, and groupAWSValues indexes them. Each
 * availability zone that hosts an instance then becomes a SubZonePublic holding its instances and
 * unattached resources. The fetched lists and the two mapper maps are shared state rebuilt per
 * region, so the conversion helpers give correct results only after both fetch and grouping have
 * run for the current region. initializePricingCloudDetails fills a separate set of price lists
 * across all regions, which the get...Price lookups search.
 */
package com.cognizant.cloudmetrics.util;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.ec2.AmazonEC2;
import com.amazonaws.services.ec2.AmazonEC2Client;
import com.amazonaws.services.ec2.model.BlockDeviceMapping;
import com.amazonaws.services.ec2.model.DescribeImagesRequest;
import com.amazonaws.services.ec2.model.DescribeImagesResult;
import com.amazonaws.services.ec2.model.DescribeInstancesResult;
import com.amazonaws.services.ec2.model.DescribeRegionsResult;
import com.amazonaws.services.ec2.model.DescribeSecurityGroupsResult;
import com.amazonaws.services.ec2.model.DescribeSnapshotsRequest;
import com.amazonaws.services.ec2.model.DescribeSnapshotsResult;
import com.amazonaws.services.ec2.model.DescribeVolumesResult;
import com.amazonaws.services.ec2.model.GroupIdentifier;
import com.amazonaws.services.ec2.model.Image;
import com.amazonaws.services.ec2.model.Instance;
import com.amazonaws.services.ec2.model.InstanceBlockDeviceMapping;
import com.amazonaws.services.ec2.model.IpPermission;
import com.amazonaws.services.ec2.model.Region;
import com.amazonaws.services.ec2.model.Reservation;
import com.amazonaws.services.ec2.model.SecurityGroup;
import com.amazonaws.services.ec2.model.Snapshot;
import com.amazonaws.services.ec2.model.Volume;
import com.cognizant.cloudmetrics.vo.Address;
import com.cognizant.cloudmetrics.vo.CloudProviderVO;
import com.cognizant.cloudmetrics.vo.Flavour;
import com.cognizant.cloudmetrics.vo.IGroup;
import com.cognizant.cloudmetrics.vo.IPRange;
import com.cognizant.cloudmetrics.vo.IRegion;
import com.cognizant.cloudmetrics.vo.MetaData;
import com.cognizant.cloudmetrics.vo.PasswordPolicies;
import com.cognizant.cloudmetrics.vo.PortRange;
import com.cognizant.cloudmetrics.vo.PublicNetwork;
import com.cognizant.cloudmetrics.vo.Resources;
import com.cognizant.cloudmetrics.vo.SnapShot;
import com.cognizant.cloudmetrics.vo.SubZonePublic;
import com.cognizant.cloudmetrics.vo.Tag;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Keeps the current region's working data in fields, so one object handles one region at a time
 * and calls for different regions must not interleave.
 */
public class AWSUtil {
	private String awsaccesskey="";
	private String awssecretkey="";
	private AmazonEC2 ec2; 
	private AWSCredentials credentials;
	/**
	 * Instances of the region being processed, flattened out of all reservations.
	 */
	private List<com.amazonaws.services.ec2.model.Instance> instances;
	/**
	 * Volumes of the current region; groupVolumesByInstances removes each attached volume from
	 * this list, so afterwards it holds only unattached ones.
	 */
	private List<com.amazonaws.services.ec2.model.Volume> volumes;
	/**
	 * These three price lists grow across every region in initializePricingCloudDetails and stay
	 * null until that method runs.
	 */
	private List<com.amazonaws.services.ec2.model.Instance> priceinstanceslist;
	private List<com.amazonaws.services.ec2.model.Volume> pricevolumeslist;
	private List<com.amazonaws.services.ec2.model.Snapshot> pricesnapshotslist;
	/**
	 * After groupSnapShotsByVolumes this list holds only the snapshots whose volume id matched no
	 * fetched volume.
	 */
	private List<com.amazonaws.services.ec2.model.Snapshot> snapshots;
	private List<com.amazonaws.services.ec2.model.Image> images;
	private List<com.amazonaws.services.ec2.model.SecurityGroup> securitygroups;
	/**
	 * Availability zone names taken from the current region's instances; a HashSet, so zone order
	 * is not fixed.
	 */
	private Set<String> subzones=new HashSet<String>();
	Map<String,List<com.amazonaws.services.ec2.model.Image>> imagemap;
	/**
	 * Keyed by instance id, with the extra UNATTACHED key holding volumes that no instance maps.
	 */
	private HashMap<String, List<com.cognizant.cloudmetrics.vo.Volume>> volumeInstanceMapper=new HashMap<String, List<com.cognizant.cloudmetrics.vo.Volume>>();
	/**
	 * Keyed by volume id, with the extra UNATTACHED key holding snapshots whose volume was not
	 * fetched.
	 */
	private HashMap<String, List<SnapShot>> snapshotVolumeMapper=new HashMap<String, List<SnapShot>>();
	private static final String UNATTACHED ="UNATTACHED";
	private static final String PROPERTYFILE ="/data.properties";
	private static final String ACCESSKEY ="ACCESSKEY";
	private static final String SECRETKEY ="SECRETKEY";
	/**
	 * Built by configure and rebuilt on each call to it.
	 */
	ClientConfiguration config=null;
	
	/**
	 * configure proxy server details
	 */
	public void configure(){
		// The object is assigned before it is filled, so if a setter throws, the exception is
		// printed and config keeps the settings applied up to that point.
		try{
			config = new ClientConfiguration();
		    config.setProtocol(Protocol.HTTP);
		    
		    config.setProxyDomain("CORP");
		    config.setProxyHost("proxy.corp.example");
		    config.setProxyUsername("PROXY_USERNAME");
		    config.setProxyPassword("PROXY_PASSWORD");
		    config.setProxyPort(6050);
		    config.setProxyWorkstation("WORKSTATION01");
		    config.setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.1 (KHTML, like Gecko) Chrome/22.0.1207.1 Safari/537.1");
	
			// Caps the HTTP connection pool at 205 connections.
			config.setMaxConnections(205);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * collect instances, volumes and snapshots of all regions for pricing
	 * @param accesskey
	 * @param secretkey
	 */
	public void initializePricingCloudDetails(String accesskey,String secretkey){
		// Uses the SDK's default client configuration; describeRegions runs against the client's
		// default endpoint before the loop moves the same client from region to region.
		BasicAWSCredentials ac=new BasicAWSCredentials(accesskey,secretkey);
		ec2=new AmazonEC2Client(ac);
		// Reset on each call so a repeated call replaces earlier results; within one call the
		// lists only grow, region after region.
		pricevolumeslist=new ArrayList<com.amazonaws.services.ec2.model.Volume>();
		priceinstanceslist=new ArrayList<com.amazonaws.services.ec2.model.Instance>();
		pricesnapshotslist=new ArrayList<com.amazonaws.services.ec2.model.Snapshot>();
		DescribeRegionsResult drr=ec2.describeRegions();
		for(Region reg:drr.getRegions()){
			// The endpoint must be switched before populating, because
			// populateInstanceVolumeDetails reads from whatever endpoint is set on ec2.
			ec2.setEndpoint(reg.getEndpoint());
			populateInstanceVolumeDetails();
		}
	}
	/**
	 * Appends the current endpoint's volumes, instances and owned snapshots to the price lists,
	 * which must already exist, so it only works when called from initializePricingCloudDetails.
	 */
	private void populateInstanceVolumeDetails() {
		DescribeInstancesResult describeInstancesresult;
		DescribeVolumesResult dvr;
		DescribeSnapshotsResult dsr;
		List<Reservation> reservations;
			describeInstancesresult = ec2.describeInstances();
			dvr=ec2.describeVolumes();
			pricevolumeslist.addAll(dvr.getVolumes());
			reservations=describeInstancesresult.getReservations();
			// describeInstances groups instances by reservation, so each reservation's instances
			// are added to get one flat list.
			for(Reservation reservation:reservations){
				priceinstanceslist.addAll(reservation.getInstances());
			}
			// Restricts snapshots to the owner ids in this collection, so snapshots owned by other
			// accounts are left out.
			Collection<String> ownerids=new ArrayList<String>();
			ownerids.add("YOUR_AWS_ACCOUNT_ID");
			DescribeSnapshotsRequest dsrreq=new DescribeSnapshotsRequest();
			dsrreq.withOwnerIds(ownerids);
			dsr=ec2.describeSnapshots(dsrreq);
			pricesnapshotslist.addAll(dsr.getSnapshots());
	}
	
	/**
	 * populate all the cloud properties region wise
	 * @param cloud
	 * @param ac
	 * @return
	 */
	public CloudProviderVO populateCloudDetails(CloudProviderVO cloud,BasicAWSCredentials ac){
		// Each region's client is built from the given credentials alone.
		configure();
		IRegion region;
		Resources resources;
		List<SubZonePublic> tempsubzones=null;
		
		// Each region must supply a non-null endpoint and Resources object; the Resources is
		// changed in place and the same cloud object is returned.
		for(Iterator<IRegion> it=cloud.getRegions().iterator();it.hasNext();){
			region=it.next();
		    tempsubzones=new ArrayList<SubZonePublic>();			
			ec2=new AmazonEC2Client(ac);
			ec2.setEndpoint(region.getRegion().getEndpoint());
			// Fetch must come before grouping, and both before the zone loop, because every
			// compose and populate call below reads the fields they fill.
			populateAWSValues();
			groupAWSValues();
			PublicNetwork publicnetwork=new PublicNetwork();
			SubZonePublic subzonepublic=new SubZonePublic();
			
			resources=region.getResources();
			// Only zones hosting at least one instance appear, since groupSubZones takes zone
			// names from instances; a zone holding only unattached volumes gets no entry.
			for(String subzonename:subzones){
				
				subzonepublic=new SubZonePublic();
				subzonepublic.setName(subzonename);
				subzonepublic.setInstances(populateInstances(subzonename));
				subzonepublic.setUnattachedvolumes(composeUnattachedVolumes(subzonename));
				subzonepublic.setUnattachedsnapshots(composeUnattachedSnapShot(subzonename));
				// Images are not filtered by zone, so every subzone of a region receives the same
				// list of unused images.
				subzonepublic.setUnattachedimages(composeUnattachedImages());
				
				tempsubzones.add(subzonepublic);
			}
			publicnetwork.setSubzones(tempsubzones);
			
			resources.setPublicnetwork(publicnetwork);
			region.setResources(resources);
		}
		return cloud;
	}
	/**
	 * Returns the region's unattached volumes whose zone equals subzonename ignoring case, working
	 * on a copy so the UNATTACHED entry stays whole for the next zone. Example: UNATTACHED holds
	 * v1 in zone A and v2 in zone B; for zone A the first loop collects v2, the second removes it,
	 * leaving [v1].
	 */
	private List<com.cognizant.cloudmetrics.vo.Volume> composeUnattachedVolumes(String subzonename) {
		List<com.cognizant.cloudmetrics.vo.Volume> uavols=new ArrayList<com.cognizant.cloudmetrics.vo.Volume>(volumeInstanceMapper.get(UNATTACHED));
		List<com.cognizant.cloudmetrics.vo.Volume> tempuavols=new ArrayList<com.cognizant.cloudmetrics.vo.Volume>();
		for(com.cognizant.cloudmetrics.vo.Volume tempvol:uavols){
			if(!tempvol.getLocation().equalsIgnoreCase(subzonename)){
				tempuavols.add(tempvol);
			}
		}
		// Removal happens after the scan rather than inside it, because removing from uavols while
		// the for-each walks it would break the iteration.
		for(com.cognizant.cloudmetrics.vo.Volume vol:tempuavols){
			uavols.remove(vol);
		}
		return uavols;
	}
	/**
	 * Same zone filter as composeUnattachedVolumes, applied to a copy of the UNATTACHED snapshots;
	 * each snapshot's location is its volume's zone, or "" when convertAWSToMySnapShot could not
	 * find the volume.
	 */
	private List<SnapShot> composeUnattachedSnapShot(String subzonename) {
		
		List<SnapShot> uasnapshots=new ArrayList<SnapShot>(snapshotVolumeMapper.get(UNATTACHED));
		List<SnapShot> tempuasnapshots=new ArrayList<SnapShot>();
		for(SnapShot tempsnapshots:uasnapshots){
			if(!tempsnapshots.getLocation().equalsIgnoreCase(subzonename)){
				tempuasnapshots.add(tempsnapshots);
			}
		}
		for(SnapShot snap:tempuasnapshots){
			uasnapshots.remove(snap);
		}
		
		return uasnapshots;
	}
	private PasswordPolicies populatePasswordPolicy() {
		PasswordPolicies pp=new PasswordPolicies();
		return pp;
	}
	
	private ArrayList<IGroup> populateGroups() {
		ArrayList<IGroup> groups=new ArrayList<IGroup>();
		return groups;
	}
	
	private ArrayList<IRegion> populateRegions() {
		ArrayList<IRegion> regions=new ArrayList<IRegion>();
		return regions;
	}
	
	
	
	private ArrayList<com.cognizant.cloudmetrics.vo.Instance> populateInstances() {
		ArrayList<com.cognizant.cloudmetrics.vo.Instance> tempinstances=new ArrayList<com.cognizant.cloudmetrics.vo.Instance>();
		com.cognizant.cloudmetrics.vo.Instance instancevo=new com.cognizant.cloudmetrics.vo.Instance();

		System.out.println("Volumes Size:"+volumes.size());
		for(Instance awsinstance:instances){
			instancevo=convertAWSToMyInstance(awsinstance);
			tempinstances.add(instancevo);
		}
		ObjectMapper mapper=new ObjectMapper();
		try{
			mapper.writeValue(System.out, tempinstances);
		}catch(Exception e){
			e.printStackTrace();
		}
		return tempinstances;
	}
	
	
	
	private ArrayList<com.cognizant.cloudmetrics.vo.Instance> populateInstances(String subzone) {
		ArrayList<com.cognizant.cloudmetrics.vo.Instance> tempinstances=new ArrayList<com.cognizant.cloudmetrics.vo.Instance>();
		com.cognizant.cloudmetrics.vo.Instance instancevo=null;

		// By now groupVolumesByInstances has removed attached volumes, so this prints the count of
		// unattached volumes only.
		System.out.println("Volumes Size:"+volumes.size());
		for(Instance awsinstance:instances){
			// Zone names are compared ignoring case; only matching instances are converted.
			if(awsinstance.getPlacement().getAvailabilityZone().equalsIgnoreCase(subzone)){
				instancevo=convertAWSToMyInstance(awsinstance);
				tempinstances.add(instancevo);	
			}
		}
		// The list is printed as JSON to standard output; a write failure is printed and the list
		// is still returned.
		ObjectMapper mapper=new ObjectMapper();
		mapper.configure(JsonGenerator.Feature.AUTO_CLOSE_TARGET, false);//keep System.out open
		try{
			mapper.writeValue(System.out, tempinstances);
		}catch(Exception e){
			e.printStackTrace();
		}
		return tempinstances;
	}
	
	private List<com.cognizant.cloudmetrics.vo.Image> populateGeneratedImages(Instance awsinstance) {
		List<com.cognizant.cloudmetrics.vo.Image> tempimages=new ArrayList<com.cognizant.cloudmetrics.vo.Image>();
		com.cognizant.cloudmetrics.vo.Image myimage;
		MetaData met;
		List<Tag> temptaglist;
		Tag temptag;
		
		List<com.amazonaws.services.ec2.model.Image> awsimages=imagemap.get(awsinstance.getInstanceId());
		
		for(com.amazonaws.services.ec2.model.Image awsimage:awsimages){
			myimage=new com.cognizant.cloudmetrics.vo.Image();
			myimage.setCreatedtime("");
			myimage.setDescription("");
			myimage.setImageid(awsimage.getImageId());
			myimage.setImagename("");
			myimage.setIspublic(awsimage.getPublic());
			temptaglist=new ArrayList<Tag>();
			for(com.amazonaws.services.ec2.model.Tag tag:awsinstance.getTags()){
				temptag=new Tag();
				temptag.setKey(tag.getKey());
				temptag.setValue(tag.getValue());
				temptaglist.add(temptag);
			}
			met=new MetaData();
			met.setTags(temptaglist);
			myimage.setMetadata(met);
			myimage.setSnapshots(populateSnapShots( awsimage));
			tempimages.add(myimage);
		}
		return tempimages;
	}
	/**
	 * Builds snapshots only from block device mappings that have EBS data; size is the raw volume
	 * size without a unit, so a size of 8 gives "8", unlike the "8GB" of convertAWSToMySnapShot.
	 */
	private List<SnapShot> populateSnapShots(com.amazonaws.services.ec2.model.Image awsimage) {
		List<SnapShot> tempsnapshotlist=new ArrayList<SnapShot>();
		SnapShot tempsnapshot;
		for(BlockDeviceMapping mapping:awsimage.getBlockDeviceMappings()){
			if(mapping!=null && mapping.getEbs()!=null){
				
				tempsnapshot=new SnapShot();
				tempsnapshot.setId(mapping.getEbs().getSnapshotId());
				tempsnapshot.setSize(mapping.getEbs().getVolumeSize().toString());
				tempsnapshot.setCreatedtime("");
				tempsnapshot.setMetadata(new MetaData());
				tempsnapshotlist.add(tempsnapshot);
			}
		}
		return tempsnapshotlist;
	}
	private Flavour populateFlavour(Instance instance) {
		Flavour flavour=new Flavour();
		//only the disk is filled, the rest is left blank
		flavour.setBit("");
		flavour.setRAM("");
		flavour.setDisk(instance.getRamdiskId());
		flavour.setVcpus("");
		return flavour;
	}
	private List<com.cognizant.cloudmetrics.vo.Package> populateInstalledPackage(Instance awsinstance) {
		//filled with blank values
		List<com.cognizant.cloudmetrics.vo.Package> temppackagelist=new ArrayList<com.cognizant.cloudmetrics.vo.Package>();
		com.cognizant.cloudmetrics.vo.Package pack=new com.cognizant.cloudmetrics.vo.Package();
		pack.setName("");
		pack.setDescription("");
		pack.setName("");
		pack.setType("");
		pack.setVersion("");
		temppackagelist.add(pack);
		return temppackagelist;
	}
	private void populateAWSKeys(){
		Properties prop=null;
		try{
		prop=new Properties();
		InputStream propinstream=AWSUtil.class.getResourceAsStream(PROPERTYFILE);
		prop.load(propinstream);
		this.awsaccesskey=prop.getProperty(ACCESSKEY);
		this.awssecretkey=prop.getProperty(SECRETKEY);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Order matters: snapshots are grouped while volumes still lists every volume, because
	 * convertAWSToMySnapShot looks up each volume's zone; volumes are grouped last because
	 * convertAWSToMyVolume reads snapshotVolumeMapper and groupVolumesByInstances removes attached
	 * volumes from the list.
	 */
	private void groupAWSValues(){
		groupSubZones();
		groupSnapShotsByVolumes();//snapshots of no known volume go to UNATTACHED
		groupImagesByInstances();
		groupVolumesByInstances();//volumes of no instance go to UNATTACHED
	}
	/**
	 * Requires ec2 to be set and pointed at an endpoint; every list is replaced, so the previous
	 * region's data is dropped.
	 */
	public void populateAWSValues(){
			
			volumes=new ArrayList<com.amazonaws.services.ec2.model.Volume>();
			snapshots=new ArrayList<com.amazonaws.services.ec2.model.Snapshot>();
			images=new ArrayList<com.amazonaws.services.ec2.model.Image>();
			instances=new ArrayList<com.amazonaws.services.ec2.model.Instance>();
			securitygroups=new ArrayList<SecurityGroup>();
			
			// The "self" owner limits images to those owned by the calling account, while
			// snapshots are limited to the owner ids listed here.
			Collection<String> owners=new ArrayList<String>();
			owners.add("self");
			Collection<String> ownerids=new ArrayList<String>();
			ownerids.add("YOUR_AWS_ACCOUNT_ID");
			
			DescribeInstancesResult describeInstancesresult=ec2.describeInstances();
			DescribeVolumesResult dvr=ec2.describeVolumes();
			DescribeSnapshotsRequest dsrreq=new DescribeSnapshotsRequest();
			DescribeSnapshotsResult dsr;
			dsrreq.withOwnerIds(ownerids);
			dsr=ec2.describeSnapshots(dsrreq);
			DescribeImagesRequest dirreq=new DescribeImagesRequest();
			DescribeSecurityGroupsResult dsecreq=ec2.describeSecurityGroups();
			dirreq.setOwners(owners);
			DescribeImagesResult dir=ec2.describeImages(dirreq);
			volumes=dvr.getVolumes();
			snapshots=dsr.getSnapshots();
			images=dir.getImages();
			securitygroups=dsecreq.getSecurityGroups();
			// Instances come grouped by reservation, so they are flattened into one list.
			List<Reservation> reservations=describeInstancesresult.getReservations();
			instances=new ArrayList<com.amazonaws.services.ec2.model.Instance>();
			for(Reservation reservation:reservations){
				instances.addAll(reservation.getInstances());
			}
	}
	/**
	 * A fresh set each time, so zones from an earlier region do not carry over; several instances
	 * in one zone give one entry.
	 */
	private void groupSubZones() {
		subzones=new HashSet<String>();
		for(Instance awsinstance:instances){
			subzones.add(awsinstance.getPlacement().getAvailabilityZone());
		}
	}
	/**
	 * Builds instance id to volume list, moving each attached volume out of volumes so only
	 * unattached ones remain for the UNATTACHED entry. Example: instance i1 maps vol-a at
	 * /dev/sda1 and volumes is [vol-a, vol-b]; the result is i1 to [vol-a named /dev/sda1] and
	 * UNATTACHED to [vol-b].
	 */
	private void groupVolumesByInstances() {
		List<com.cognizant.cloudmetrics.vo.Volume> tempvolumelist;
		com.cognizant.cloudmetrics.vo.Volume tempvolume;
		List<com.cognizant.cloudmetrics.vo.Volume> vol=new ArrayList<com.cognizant.cloudmetrics.vo.Volume>();
		volumeInstanceMapper=new HashMap<String, List<com.cognizant.cloudmetrics.vo.Volume>>();
		tempvolumelist=null;
		for(Instance awsinstance:instances){
			tempvolumelist=volumeInstanceMapper.get(awsinstance.getInstanceId());
			if(tempvolumelist==null){
				tempvolumelist=new ArrayList<com.cognizant.cloudmetrics.vo.Volume>();
			}
			tempvolume=null;
			// Each mapping's EBS volume id is looked up among the fetched volumes; a volume not
			// found is skipped, and the mapping's device name becomes the volume's name.
			for(InstanceBlockDeviceMapping mapping:awsinstance.getBlockDeviceMappings()){
				Volume awsvolume=getVolume(mapping.getEbs().getVolumeId());
				if(awsvolume!=null){
					tempvolume=convertAWSToMyVolume(awsvolume,mapping.getDeviceName());
					tempvolumelist.add(tempvolume);
					// Removing the volume keeps it out of UNATTACHED, and later getVolume calls no
					// longer find it.
					volumes.remove(awsvolume);
				}
			}
			volumeInstanceMapper.put(awsinstance.getInstanceId(), tempvolumelist);
		}
		for(Volume awsvol:volumes){
			vol.add(convertAWSToMyVolume(awsvol, ""));//no device name for unattached volumes
		}
		volumeInstanceMapper.put(UNATTACHED, vol);
		
	}
	/**
	 * Returns the list built during grouping for this instance id, or null for an instance that
	 * was not grouped.
	 */
	private List<com.cognizant.cloudmetrics.vo.Volume> getVolumes(Instance awsinstance) {
		return volumeInstanceMapper.get(awsinstance.getInstanceId());
	}
	
	/**
	 * Linear search ignoring case; null when volumes was never fetched or has no match, and after
	 * grouping only unattached volumes can be found.
	 */
	public Volume getVolume(String volumeid){
		Volume vol;
		if(volumes!=null){
			for(Iterator i=volumes.iterator();i.hasNext();){
				vol=(Volume) i.next();
				if(vol.getVolumeId().equalsIgnoreCase(volumeid)){
					return vol;
				}
			}
			
		}
		return null;
	}
	/**
	 * Searches the pricing volumes from every region, ignoring case; null before
	 * initializePricingCloudDetails runs or when nothing matches.
	 */
	public Volume getVolumePrice(String volumeid){
		Volume vol;
		if(pricevolumeslist!=null){
			for(Iterator i=pricevolumeslist.iterator();i.hasNext();){
				vol=(Volume) i.next();
				if(vol.getVolumeId().equalsIgnoreCase(volumeid)){
					return vol;
				}
			}
			
		}
		return null;
	}
	/**
	 * Same lookup as getVolumePrice, over the pricing snapshots.
	 */
	public Snapshot getSnapShotPrice(String snapshotid){
		Snapshot snap;
		if(pricesnapshotslist!=null){
			for(Iterator i=pricesnapshotslist.iterator();i.hasNext();){
				snap=(Snapshot) i.next();
				if(snap.getSnapshotId().equalsIgnoreCase(snapshotid)){
					return snap;
				}
			}
			
		}
		return null;
	}
	/**
	 * Same lookup as getVolumePrice, over the pricing instances.
	 */
	public Instance getInstancePrice(String instanceid){
		Instance instance;
		if(priceinstanceslist!=null){
			for(Iterator i=priceinstanceslist.iterator();i.hasNext();){
				instance=(Instance) i.next();
				if(instance.getInstanceId().equalsIgnoreCase(instanceid)){
					return instance;
				}
			}
			
		}
		return null;
	}
	private List<? extends Object> subtract(List<? extends Object> from,
		    List<? extends Object> src) {
		for(Object objsrc:src){
			for(Object objfrom:from){
				if(objsrc.equals(objfrom)){
					src.remove(objsrc);
				}
			}
		}
		
		
		return src;
	}
	
	/**
	 * Needs populateAWSValues and groupAWSValues done for the instance's region, since volumes,
	 * security groups and the launch image are read from their fields.
	 */
	public com.cognizant.cloudmetrics.vo.Instance convertAWSToMyInstance(Instance awsinstance){
		com.cognizant.cloudmetrics.vo.Instance tempinstance=new com.cognizant.cloudmetrics.vo.Instance();
		tempinstance.setInstanceID(awsinstance.getInstanceId());
		tempinstance.setInstanceName(getName(awsinstance)); 
		tempinstance.setArchitecture(awsinstance.getArchitecture());
		tempinstance.setCreatedTime(awsinstance.getLaunchTime().toString());
		tempinstance.setDescription("");
		tempinstance.setFlavour(populateFlavour(awsinstance));
		tempinstance.setHypervisor(awsinstance.getHypervisor());
		tempinstance.setInstalledpackages(populateInstalledPackage(awsinstance));
		tempinstance.setLaunchedfromimage(populateLaunchedFromImage(awsinstance));
		// A null platform maps to "linux" and "windows" (any case) to "mswin"; any other platform
		// value leaves it "".
		String instanceplatform="";
		if(awsinstance.getPlatform()==null){
			instanceplatform="linux";
		}else if(awsinstance.getPlatform().equalsIgnoreCase("windows")){
			instanceplatform="mswin";
		}
		tempinstance.setPlatform(instanceplatform);
		tempinstance.setPrivateaddress(getPrivateAddress(awsinstance));
		tempinstance.setPublicaddress(getPublicAddress(awsinstance));
		tempinstance.setRootVolume(getRootVolume(awsinstance));
		tempinstance.setStatus(awsinstance.getState().getName());
		tempinstance.setVirtualizationType(awsinstance.getVirtualizationType());
		tempinstance.setVolumes(getVolumes(awsinstance));
		tempinstance.setSecuritygroups(getSecurityGroups(awsinstance));
		tempinstance.setMetadata(getMetaData(awsinstance));
		// Only the four m1 sizes are mapped, for example m1.large gives "lg"; any other type, such
		// as t2.micro, leaves the size "".
		String instancesize="";
		if(awsinstance.getInstanceType().equalsIgnoreCase("m1.small")){
			instancesize="sm";
		}else if(awsinstance.getInstanceType().equalsIgnoreCase("m1.medium")){
			instancesize="med";
		}else if(awsinstance.getInstanceType().equalsIgnoreCase("m1.large")){
			instancesize="lg";
		}else if(awsinstance.getInstanceType().equalsIgnoreCase("m1.xlarge")){
			instancesize="xl";
		}
		tempinstance.setInstancesize(instancesize);
		// The region field receives the availability zone, not the region name.
		tempinstance.setRegion(awsinstance.getPlacement().getAvailabilityZone());
		
		return tempinstance;
	}
	/**
	 * Returns the first tag whose key is "Name" in any case and whose value is non-empty, else the
	 * instance id; a Name tag with value "" leads to the id.
	 */
	private String getName(Instance awsinstance) {
		for(com.amazonaws.services.ec2.model.Tag tag:awsinstance.getTags()){
			if(tag.getKey().equalsIgnoreCase("Name")){
				if(tag.getValue()!=null && !tag.getValue().equalsIgnoreCase("")){
					return tag.getValue();
				}
			}
		}
		
		return awsinstance.getInstanceId();
	}
	/**
	 * Copies each tag's key and value into the program's Tag objects, keeping their order; the
	 * image, snapshot and volume overloads below do the same.
	 */
	private MetaData getMetaData(Instance awsinstance) {
		MetaData metadata=new MetaData();
		Tag temptag=null;
		List<Tag> temptaglist=new ArrayList<Tag>();
		for(com.amazonaws.services.ec2.model.Tag tag:awsinstance.getTags()){
			temptag=new Tag();
			temptag.setKey(tag.getKey());
			temptag.setValue(tag.getValue());
			temptaglist.add(temptag);
		}
		metadata.setTags(temptaglist);
		
		return metadata;
	}
	private com.cognizant.cloudmetrics.vo.Volume getRootVolume(Instance awsinstance) {
		com.cognizant.cloudmetrics.vo.Volume tempvolume=new com.cognizant.cloudmetrics.vo.Volume();
		return tempvolume;
	}
	/**
	 * Copies the public IP and DNS name as EC2 reports them; version is left blank.
	 */
	private Address getPublicAddress(Instance awsinstance) {
		Address pubaddress=new Address();
		pubaddress.setIp(awsinstance.getPublicIpAddress());
		pubaddress.setDnsname(awsinstance.getPublicDnsName());
		pubaddress.setVersion("");
		return pubaddress;
	}
	/**
	 * Same as getPublicAddress, using the private IP and DNS name.
	 */
	private Address getPrivateAddress(Instance awsinstance) {
		Address privateaddress=new Address();
		privateaddress.setIp(awsinstance.getPrivateIpAddress());
		privateaddress.setDnsname(awsinstance.getPrivateDnsName());
		privateaddress.setVersion("");
		return privateaddress;
	}
	/**
	 * Gives one entry per group attached to the instance; a group id missing from the current
	 * region's list still yields an entry, an empty SecurityGroup object.
	 */
	private List<com.cognizant.cloudmetrics.vo.SecurityGroup> getSecurityGroups(Instance awsinstance) {
		com.cognizant.cloudmetrics.vo.SecurityGroup sg=null;
		List<com.cognizant.cloudmetrics.vo.SecurityGroup> sglist=new ArrayList<com.cognizant.cloudmetrics.vo.SecurityGroup>();
		for(GroupIdentifier identifier:awsinstance.getSecurityGroups()){
			sg=convertAWSToMySecurityGroup(getSecurityGroup(identifier.getGroupId()));
			sglist.add(sg);
		}
		return sglist;
	}
	/**
	 * A null group gives an object with no id, name or lists set.
	 */
	private com.cognizant.cloudmetrics.vo.SecurityGroup convertAWSToMySecurityGroup(SecurityGroup awssecuritygroup) {
		com.cognizant.cloudmetrics.vo.SecurityGroup tempsecuritygroup=new com.cognizant.cloudmetrics.vo.SecurityGroup();
		List<IPRange> iplist=new ArrayList<IPRange>();
		List<PortRange> portlist=new ArrayList<PortRange>();
		IpPermission perm;
		PortRange temppr=null;
		IPRange tempipr=null;
		try{
		if(awssecuritygroup!=null){
			tempsecuritygroup.setId(awssecuritygroup.getGroupId());
			tempsecuritygroup.setName(awssecuritygroup.getGroupName());
			tempsecuritygroup.setType("");
			// One PortRange and one IPRange are added per permission, so index i of portlist and
			// of iplist describe the same rule.
			for(Iterator<IpPermission> it=awssecuritygroup.getIpPermissions().iterator();it.hasNext();){
				perm=it.next();
				temppr=new PortRange();
				tempipr=new IPRange();
				temppr.setFromport(Objects.toString(perm.getFromPort(), ""));//no port range for all traffic
				temppr.setToport(Objects.toString(perm.getToPort(), ""));
				portlist.add(temppr);
				tempipr.setIpranges(perm.getIpRanges());
				iplist.add(tempipr);
			}
			tempsecuritygroup.setIplist(iplist);
			tempsecuritygroup.setPortlist(portlist);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return tempsecuritygroup;
	}

	/**
	 * Linear search of the current region's groups, ignoring case; null when absent.
	 */
	private SecurityGroup getSecurityGroup(String groupid) {
		SecurityGroup awssg;
		for(Iterator<SecurityGroup> it = securitygroups.iterator();it.hasNext();){
			awssg=it.next();
			if(awssg.getGroupId().equalsIgnoreCase(groupid))
				return awssg;
		}
		return null;
	}

	/**
	 * Null when the instance's image is not among the images owned by the calling account.
	 */
	private com.cognizant.cloudmetrics.vo.Image populateLaunchedFromImage(Instance awsinstance) {
		return getTempImage(awsinstance.getImageId());
	}
	private SnapShot convertAWSToMySnapShot(Snapshot awssnapshot) {
		SnapShot tempsnapshot=new SnapShot();
		if(awssnapshot!=null){
			tempsnapshot.setId(awssnapshot.getSnapshotId());
			tempsnapshot.setCreatedtime(awssnapshot.getStartTime().toString());
			// Appends the unit, so a volume size of 8 becomes "8GB".
			tempsnapshot.setSize(awssnapshot.getVolumeSize().toString()+"GB");
			tempsnapshot.setMetadata(getMetaData(awssnapshot));
			// Because getVolume searches a list that volume grouping later shrinks, this
			// conversion is only run from groupSnapShotsByVolumes, before that happens.
			Volume awsvolume=getVolume(awssnapshot.getVolumeId());
			if(awsvolume!=null){
			tempsnapshot.setLocation(awsvolume.getAvailabilityZone());
			}else{
				tempsnapshot.setLocation("");
			}
		}
		return tempsnapshot;
	}
	/**
	 * Returns null for a null volume; name is the device name supplied by the caller.
	 */
	private com.cognizant.cloudmetrics.vo.Volume convertAWSToMyVolume(Volume awsvolume, String name) {
		com.cognizant.cloudmetrics.vo.Volume tempvolume=new com.cognizant.cloudmetrics.vo.Volume();
		if(awsvolume!=null){
			tempvolume.setId(awsvolume.getVolumeId());
			tempvolume.setName(name);
			tempvolume.setCreatedtime(awsvolume.getCreateTime().toString());
			tempvolume.setMetadata(getMetaData(awsvolume));
			tempvolume.setSize(awsvolume.getSize().toString());
			// Every volume present during snapshot grouping has an entry here, possibly an empty
			// list.
			tempvolume.setSnapshots(snapshotVolumeMapper.get(awsvolume.getVolumeId()));
			tempvolume.setLocation(awsvolume.getAvailabilityZone());
		}else{
			return null;
		}
		
		return tempvolume;
	}
	/**
	 * Example: volumes vol-a and vol-b, snapshots s1 of vol-a and s2 of vol-c; the result is vol-a
	 * to [s1], vol-b to [], and UNATTACHED to [s2].
	 */
	private void groupSnapShotsByVolumes() {
		List<SnapShot> tempsnapshotlist;
		List<SnapShot> tempss=new ArrayList<SnapShot>();
		snapshotVolumeMapper =new HashMap<String, List<SnapShot>>();
		for(Volume awsvolume:volumes){
			tempsnapshotlist=snapshotVolumeMapper.get(awsvolume.getVolumeId());
			if(tempsnapshotlist==null){
				tempsnapshotlist=new ArrayList<SnapShot>();
			}
			for(Iterator<Snapshot> it=snapshots.iterator();it.hasNext();){
				Snapshot ss=it.next();
				if(awsvolume.getVolumeId().equalsIgnoreCase(ss.getVolumeId())){
					tempsnapshotlist.add(convertAWSToMySnapShot(ss));
					// Removing through the iterator gives each snapshot to one volume at most,
					// leaves only the unmatched ones in snapshots for the UNATTACHED entry, and is
					// the only way to drop elements during this loop without breaking it.
					it.remove();
				}
			}
				
			snapshotVolumeMapper.put(awsvolume.getVolumeId(), tempsnapshotlist);
		}
		for(Snapshot snaps:snapshots){
			tempss.add(convertAWSToMySnapShot(snaps));
		}
		snapshotVolumeMapper.put(UNATTACHED, tempss);
	}
	private com.amazonaws.services.ec2.model.Snapshot getSnapShot(String snapshotid) {
		
		com.amazonaws.services.ec2.model.Snapshot awssnapshot;
		for(Iterator<com.amazonaws.services.ec2.model.Snapshot> it=snapshots.iterator();it.hasNext();){
			awssnapshot=it.next();
			if(awssnapshot.getSnapshotId().equalsIgnoreCase(snapshotid))
				return awssnapshot;
		}
		return null;
	}
	/**
	 * Only the id, description, public flag, tags and EBS snapshots are copied; name and creation
	 * time stay blank.
	 */
	private com.cognizant.cloudmetrics.vo.Image convertAWSToMyImage(com.amazonaws.services.ec2.model.Image awsimage) {
		com.cognizant.cloudmetrics.vo.Image tempimage=new com.cognizant.cloudmetrics.vo.Image();
		tempimage.setCreatedtime("");
		tempimage.setDescription(awsimage.getDescription());
		tempimage.setImageid(awsimage.getImageId());
		tempimage.setImagename("");
		tempimage.setIspublic(awsimage.getPublic());
		tempimage.setMetadata(getMetaData(awsimage));
		tempimage.setSnapshots(populateSnapShots(awsimage));
		return tempimage;
	}
	private MetaData getMetaData(com.amazonaws.services.ec2.model.Image awsimage) {
		MetaData met=new MetaData();
		List<Tag> temptaglist=new ArrayList<Tag>();
		Tag temptag=null;
		for(com.amazonaws.services.ec2.model.Tag tag:awsimage.getTags()){
			temptag=new Tag();
			temptag.setKey(tag.getKey());
			temptag.setValue(tag.getValue());
			temptaglist.add(temptag);
		}
		met.setTags(temptaglist);
		return met;
	}
	private MetaData getMetaData(Snapshot awssnapshot) {
		MetaData met=new MetaData();
		List<Tag> temptaglist=new ArrayList<Tag>();
		Tag temptag=null;
		for(com.amazonaws.services.ec2.model.Tag tag:awssnapshot.getTags()){
			temptag=new Tag();
			temptag.setKey(tag.getKey());
			temptag.setValue(tag.getValue());
			temptaglist.add(temptag);
		}
		met.setTags(temptaglist);
		return met;
	}
	private MetaData getMetaData(Volume awsvolume) {
		MetaData met=new MetaData();
		List<Tag> temptaglist=new ArrayList<Tag>();
		Tag temptag=null;
		for(com.amazonaws.services.ec2.model.Tag tag:awsvolume.getTags()){
			temptag=new Tag();
			temptag.setKey(tag.getKey());
			temptag.setValue(tag.getValue());
			temptaglist.add(temptag);
		}
		met.setTags(temptaglist);
		return met;
	}
	/**
	 * Converts the owned image with this id, or returns null when there is none.
	 */
	private com.cognizant.cloudmetrics.vo.Image getTempImage(String imageid) {
		com.amazonaws.services.ec2.model.Image awsimage = getAWSImage(imageid);
		if(awsimage!=null)
			return convertAWSToMyImage(awsimage);
		return null;
	}
	/**
	 * Linear search of the owned images, ignoring case; null when absent.
	 */
	private com.amazonaws.services.ec2.model.Image getAWSImage(String imageid) {
		com.amazonaws.services.ec2.model.Image image;
		for(Iterator<com.amazonaws.services.ec2.model.Image> it = images.iterator();it.hasNext();){
			image=it.next();
			if(image.getImageId().equalsIgnoreCase(imageid)){
				return image;
			}
		}
		return null;
	}
	private void groupImagesByInstances() {
		imagemap=new HashMap<String, List<com.amazonaws.services.ec2.model.Image>>();
		List<com.amazonaws.services.ec2.model.Image> templist;
		for(Instance awsinstance:instances){
			templist=imagemap.get(awsinstance.getInstanceId());
			if(templist!=null){
				if(templist.size()==0){
					templist=new ArrayList<com.amazonaws.services.ec2.model.Image>();
				}
			}else{
				templist=new ArrayList<com.amazonaws.services.ec2.model.Image>();
			}
		}
		
	}

	/**
	 * Returns the owned images that no instance in the region was launched from, checked against
	 * all of the region's instances, not only one zone's. Example: images [img-1, img-2] and one
	 * instance launched from img-1 give [img-2].
	 */
	private List<com.cognizant.cloudmetrics.vo.Image> composeUnattachedImages() {
		List<com.cognizant.cloudmetrics.vo.Image> tempimagelist=new ArrayList<com.cognizant.cloudmetrics.vo.Image>();
		List<com.amazonaws.services.ec2.model.Image> uaimages=new ArrayList<com.amazonaws.services.ec2.model.Image>(images);//the instances of later subzones look up images
		for(Instance awsinstance:instances){
			for(com.amazonaws.services.ec2.model.Image awsimage:uaimages){
				// The break right after removal means the for-each never steps over the changed
				// list, and each instance removes at most one image, matched by id ignoring case.
				if(awsinstance.getImageId().equalsIgnoreCase(awsimage.getImageId())){
					uaimages.remove(awsimage);
					break;
				}
			}
			
		}
		for(com.amazonaws.services.ec2.model.Image awsimage:uaimages){
			tempimagelist.add(convertAWSToMyImage(awsimage));
		}
		return tempimagelist;
	}
}

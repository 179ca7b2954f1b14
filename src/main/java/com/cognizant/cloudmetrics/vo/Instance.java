/*
 * Describes one compute instance for reporting: its identity and state as strings, plus nested
 * value objects for its size, images, security groups, volumes, addresses, installed packages and
 * metadata. Every field starts non-null, strings as empty text and lists or objects freshly
 * created, so a new Instance can be filled piece by piece through its getters without null checks.
 * Two instances compare equal when their IDs match ignoring case.
 */
package com.cognizant.cloudmetrics.vo;

import java.util.ArrayList;
import java.util.List;

public class Instance {

	/**
	 * Text fields default to the empty string, so an unfilled value reads as blank rather than
	 * null; the setters can still store null.
	 */
	private String InstanceID = "";
	private String InstanceName = "";
	private String Description = "";
	private String Status = "";
	private String Platform = "";
	private String Architecture = "";
	private String Hypervisor = "";
	private String VirtualizationType = "";
	private String CreatedTime = "";
	/**
	 * Nested objects and lists are created per instance, so callers may add to a returned list
	 * directly, e.g. getVolumes().add(v), until a setter swaps in another list.
	 */
	private Flavour flavour=new Flavour();
	private List<Image> generatedimages=new ArrayList<Image>();
	private List<SecurityGroup> securitygroups=new ArrayList<SecurityGroup>();
	/**
	 * rootVolume is held apart from the volumes list, and nothing in this class keeps the two in
	 * step.
	 */
	private Volume rootVolume = new Volume();
	private List<Volume> volumes = new ArrayList<Volume>();
	private Address publicaddress = new Address();  
	private Address privateaddress=new Address();  
	private List<Package> installedpackages=new ArrayList<Package>();  
	private Image launchedfromimage=new Image();// ami 
	private MetaData metadata=new MetaData();
	/**
	 * Size and region are plain strings, not the SDK Region type that IRegion holds.
	 */
	private String instancesize="";
	private String region="";

	public Volume getRootVolume() {
		return rootVolume;
	}

	public void setRootVolume(Volume rootVolume) {
		this.rootVolume = rootVolume;
	}

	public String getInstanceID() {
		return InstanceID;
	}

	public void setInstanceID(String instanceID) {
		InstanceID = instanceID;
	}

	public String getInstanceName() {
		return InstanceName;
	}

	public void setInstanceName(String instanceName) {
		InstanceName = instanceName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getPlatform() {
		return Platform;
	}

	public void setPlatform(String platform) {
		Platform = platform;
	}

	public String getArchitecture() {
		return Architecture;
	}

	public void setArchitecture(String architecture) {
		Architecture = architecture;
	}

	public String getHypervisor() {
		return Hypervisor;
	}

	public void setHypervisor(String hypervisor) {
		Hypervisor = hypervisor;
	}

	public String getVirtualizationType() {
		return VirtualizationType;
	}

	public void setVirtualizationType(String virtualizationType) {
		VirtualizationType = virtualizationType;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}

	public Flavour getFlavour() {
		return flavour;
	}

	public void setFlavour(Flavour flavour) {
		this.flavour = flavour;
	}

	public List<SecurityGroup> getSecuritygroups() {
		return securitygroups;
	}

	public void setSecuritygroups(List<SecurityGroup> securitygroups) {
		this.securitygroups = securitygroups;
	}

	public List<Volume> getVolumes() {
		return volumes;
	}

	public void setVolumes(List<Volume> volumes) {
		this.volumes = volumes;
	}

	public Address getPublicaddress() {
		return publicaddress;
	}

	public void setPublicaddress(Address publicaddress) {
		this.publicaddress = publicaddress;
	}

	public Address getPrivateaddress() {
		return privateaddress;
	}

	public void setPrivateaddress(Address privateaddress) {
		this.privateaddress = privateaddress;
	}

	public List<Package> getInstalledpackages() {
		return installedpackages;
	}

	public void setInstalledpackages(List<Package> installedpackages) {
		this.installedpackages = installedpackages;
	}

	public Image getLaunchedfromimage() {
		return launchedfromimage;
	}

	public void setLaunchedfromimage(Image launchedfromimage) {
		this.launchedfromimage = launchedfromimage;
	}

	public List<Image> getGeneratedimages() {
		return generatedimages;
	}

	public void setGeneratedimages(List<Image> generatedimages) {
		this.generatedimages = generatedimages;
	}

	/**
	 * Equality rests on InstanceID alone, compared without case, so "I-1A" equals "i-1a" even if
	 * every other field differs; two instances whose IDs are both still empty are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		
		if(((Instance)obj).getInstanceID().equalsIgnoreCase(this.getInstanceID()))
		{
			return true;
		}
		return false;
	}

	public MetaData getMetadata() {
		return metadata;
	}

	public void setMetadata(MetaData metadata) {
		this.metadata = metadata;
	}

	public String getInstancesize() {
		return instancesize;
	}

	public void setInstancesize(String instancesize) {
		this.instancesize = instancesize;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}
	
	
	
	
}

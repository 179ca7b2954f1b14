/*
 * Groups a region's storage, private network and public network; each is built empty at
 * construction, so getResources().getPublicnetwork().getSubzones() on a new IRegion returns an
 * empty list rather than null.
 */
package com.cognizant.cloudmetrics.vo;

public class Resources {

	private ObjectStorage storage=new ObjectStorage();
	
	private PrivateNetwork privatenetwork=new PrivateNetwork();
	private PublicNetwork publicnetwork=new PublicNetwork();
	public ObjectStorage getStorage() {
		return storage;
	}
	public void setStorage(ObjectStorage storage) {
		this.storage = storage;
	}
	public PrivateNetwork getPrivatenetwork() {
		return privatenetwork;
	}
	public void setPrivatenetwork(PrivateNetwork privatenetwork) {
		this.privatenetwork = privatenetwork;
	}
	public PublicNetwork getPublicnetwork() {
		return publicnetwork;
	}
	public void setPublicnetwork(PublicNetwork publicnetwork) {
		this.publicnetwork = publicnetwork;
	}
	
	
	
}

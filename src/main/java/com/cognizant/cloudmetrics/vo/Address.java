/*
 * Holds an IP, a DNS name and a version, all strings that start empty, so each getter returns
 * empty text, not null, until it is set.
 */
package com.cognizant.cloudmetrics.vo;

public class Address {

	private String ip = "";
	private String dnsname = "";
	private String version = "";

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getDnsname() {
		return dnsname;
	}

	public void setDnsname(String dnsname) {
		this.dnsname = dnsname;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}

/*
 * A security group's id, name and type, with its allowed IP ranges and port ranges kept as two
 * separate lists. Both lists and all strings start empty, and the setters replace each list object
 * rather than copying into it.
 */
package com.cognizant.cloudmetrics.vo;

import java.util.ArrayList;
import java.util.List;

public class SecurityGroup {

	private String id = "";
	private String name = "";
	private String type = "";
	private List<IPRange> iplist = new ArrayList<IPRange>();
	private List<PortRange> portlist = new ArrayList<PortRange>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<IPRange> getIplist() {
		return iplist;
	}

	public void setIplist(List<IPRange> iplist) {
		this.iplist = iplist;
	}

	public List<PortRange> getPortlist() {
		return portlist;
	}

	public void setPortlist(List<PortRange> portlist) {
		this.portlist = portlist;
	}

}

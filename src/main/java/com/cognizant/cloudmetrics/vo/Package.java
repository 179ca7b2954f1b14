/*
 * Describes a software package by name, description, type and version. All are strings that start
 * empty, so a fresh object returns empty text, not null, until a setter passes null.
 */
package com.cognizant.cloudmetrics.vo;

public class Package {

	private String name = "";
	private String description = "";
	private String type = "";
	private String version = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}

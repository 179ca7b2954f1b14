/*
 * Describes an instance size as four strings: bit, RAM, disk and vcpus. They are kept as text, not
 * numbers, and start empty, so any arithmetic needs parsing first.
 */
package com.cognizant.cloudmetrics.vo;

public class Flavour {

	private String bit = "";
	private String RAM = "";
	private String disk = "";
	private String vcpus = "";

	public String getBit() {
		return bit;
	}

	public void setBit(String bit) {
		this.bit = bit;
	}

	public String getRAM() {
		return RAM;
	}

	public void setRAM(String RAM) {
		this.RAM = RAM;
	}

	public String getDisk() {
		return disk;
	}

	public void setDisk(String disk) {
		this.disk = disk;
	}

	public String getVcpus() {
		return vcpus;
	}

	public void setVcpus(String vcpus) {
		this.vcpus = vcpus;
	}

}

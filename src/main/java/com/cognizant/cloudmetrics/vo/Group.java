/*
 * A credential pair with a group name. The Riak key is the access key, so two Group objects with
 * the same access key map to a single Riak key.
 */
package com.cognizant.cloudmetrics.vo;

import com.basho.riak.client.convert.RiakKey;

public class Group {

	@RiakKey
	private String accessKey = "";
	private String secretKey = "";
	private String groupName = "";

	public String getAccessKey() {
		return accessKey;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

}

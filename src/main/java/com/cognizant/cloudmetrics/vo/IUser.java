/*
 * A user's id, name and user policy results from the AWS identity SDK. The list starts empty so
 * callers can add to getPolicies() directly; setPolicies replaces the list object itself.
 */
package com.cognizant.cloudmetrics.vo;

import com.amazonaws.services.identitymanagement.model.GetUserPolicyResult;
import java.util.ArrayList;
import java.util.List;

public class IUser {

	private String userId = "";
	private String userName = "";
	private List<GetUserPolicyResult> policies = new ArrayList<GetUserPolicyResult>();

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public List<GetUserPolicyResult> getPolicies() {
		return policies;
	}

	public void setPolicies(List<GetUserPolicyResult> policies) {
		this.policies = policies;
	}

}

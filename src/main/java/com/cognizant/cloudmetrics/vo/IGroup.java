/*
 * Bundles an IAM Group from the AWS SDK with the users in it and the group policy results fetched
 * for it; all three fields stay null until their setters are called.
 */
package com.cognizant.cloudmetrics.vo;

import com.amazonaws.services.identitymanagement.model.GetGroupPolicyResult;
import com.amazonaws.services.identitymanagement.model.Group;
import com.amazonaws.services.identitymanagement.model.User;

import java.util.List;

public class IGroup {

	private Group Group;
	private List<User> Users;
	private List<GetGroupPolicyResult> Policies;
	
	public  Group getGroup() {
		return Group;
	}
	public void setGroup(Group groupName) {
		Group = groupName;
	}
	public List<User> getUsers() {
		return Users;
	}
	public void setUsers(List<User> users) {
		Users = users;
	}
	public List<GetGroupPolicyResult> getPolicies() {
		return Policies;
	}
	public void setPolicies(List<GetGroupPolicyResult> policies) {
		Policies = policies;
	}
}

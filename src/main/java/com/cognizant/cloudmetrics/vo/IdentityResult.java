/*
 * Collects identity results: a list of IUser values, the user policy results from the IAM SDK, and
 * the IAM PasswordPolicy; every field is null until its setter runs.
 */
package com.cognizant.cloudmetrics.vo;

import com.amazonaws.services.identitymanagement.model.GetUserPolicyResult;
import com.amazonaws.services.identitymanagement.model.PasswordPolicy;

import java.util.List;

public class IdentityResult {

	private List<IUser> users;
	
	private List<GetUserPolicyResult> policies;
	
	/**
	 * Package-private rather than private, so other classes in this package can read or write it
	 * without the accessors.
	 */
	PasswordPolicy passwordPolicy;

	public List<IUser> getUsers() {
		return users;
	}

	public void setUsers(List<IUser> users) {
		this.users = users;
	}

	public List<GetUserPolicyResult> getPolicies() {
		return policies;
	}

	public void setPolicies(List<GetUserPolicyResult> policies) {
		this.policies = policies;
	}

	public PasswordPolicy getPasswordPolicy() {
		return passwordPolicy;
	}

	public void setPasswordPolicy(PasswordPolicy passwordPolicy) {
		this.passwordPolicy = passwordPolicy;
	}
	
}

/*
 * Lists the IAM queries that AwsIdentityManagement implements: users, user and group policies,
 * groups with their members, and the account password policy.
 */
package com.cognizant.cloudmetrics.identity.service;

import com.amazonaws.services.identitymanagement.model.GetGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetGroupPolicyResult;
import com.amazonaws.services.identitymanagement.model.GetGroupRequest;
import com.amazonaws.services.identitymanagement.model.GetUserPolicyResult;
import com.amazonaws.services.identitymanagement.model.ListGroupPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListGroupPoliciesResult;
import com.amazonaws.services.identitymanagement.model.PasswordPolicy;
import com.amazonaws.services.identitymanagement.model.User;

import java.util.List;

/**
 * Interface for AWS Identity management service
 */
public interface IdentityManagement {
	/**
	 * In AwsIdentityManagement, these raw List returns hold the SDK User, GetUserPolicyResult and
	 * Group objects.
	 */
	public List listUsers();
	public List<GetUserPolicyResult> listUsersPolicies(User user);
	public PasswordPolicy  listUsersPaswordPolicies();
	public List listPolicies();
	public List listGroups();
	public PasswordPolicy listPasswordPolicies();
	public List<User> getUsersForGroup(GetGroupRequest getgrouprequest);
	/**
	 * Two overloads: one request gives one result, and a list of requests gives its results in the
	 * same order in AwsIdentityManagement.
	 */
	public GetGroupPolicyResult getPoliciesForGroup(GetGroupPolicyRequest getgrouppolicyrequest);
	public List<GetGroupPolicyResult> getPoliciesForGroup(List<GetGroupPolicyRequest> getgrouppolicyrequest);
	public ListGroupPoliciesResult listGroupPolicy(ListGroupPoliciesRequest request);

	
}

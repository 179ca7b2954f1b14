/*
 * Turns the IAM data of one account into the identity part of a CloudProviderVO. build runs
 * buildAll. buildAll first stores an IdentityResult that holds the users with their policies, a
 * flat list of all user policies and the password policy. It then stores one IGroup per IAM group,
 * with that group's users and decoded policies. Both steps query IAM afresh on every call.
 */
package com.cognizant.cloudmetrics.identity.service;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.identitymanagement.model.GetGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetGroupPolicyResult;
import com.amazonaws.services.identitymanagement.model.GetGroupRequest;
import com.amazonaws.services.identitymanagement.model.GetUserPolicyResult;
import com.amazonaws.services.identitymanagement.model.Group;
import com.amazonaws.services.identitymanagement.model.ListGroupPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListGroupPoliciesResult;
import com.amazonaws.services.identitymanagement.model.User;
import com.cognizant.cloudmetrics.identity.util.AWSUtil;
import com.cognizant.cloudmetrics.service.BuildService;
import com.cognizant.cloudmetrics.vo.CloudProviderVO;
import com.cognizant.cloudmetrics.vo.IGroup;
import com.cognizant.cloudmetrics.vo.IUser;
import com.cognizant.cloudmetrics.vo.IdentityResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AwsIdentityManagementService extends AwsIdentityManagement implements BuildService {

	public AwsIdentityManagementService(BasicAWSCredentials credentials) {
		super(credentials);
	}

	/**
	 * One IUser per IAM user in listing order, each carrying that user's decoded inline policies.
	 */
	public List<IUser> buildUsers() {
		List<IUser> usersResult = new ArrayList<IUser>();
		
		List<User> users = listUsers();
		for (User awsUser:users){
			List<GetUserPolicyResult> userPolicies = listUsersPolicies(awsUser);
			IUser user = new IUser();
			user.setUserId(awsUser.getUserId());
			user.setUserName(awsUser.getUserName());
            user.setPolicies(userPolicies);
            usersResult.add(user);
            
		}

		return usersResult;
	}

	public List<GetUserPolicyResult> buildPolicies() {
		// The same kind of policy results that buildUsers gathers, but as one list not grouped by
		// user.
		List<GetUserPolicyResult> policiesResult = listPolicies();
		return policiesResult;
	}

	public List<IGroup> buildGroups() {
		List<Group> groupsResults = listGroups();
	
		List<IGroup> result = new ArrayList<IGroup>();
		
		// For each group, the members come from GetGroup and the policy names from
		// ListGroupPolicies, then each policy document is fetched and decoded in turn; a group
		// without policies gets an empty list.
		for (Iterator<Group> iterator = groupsResults.iterator(); iterator.hasNext();) {
			Group group = iterator.next();
			
		
			String groupName = group.getGroupName();
			GetGroupRequest getgrouprequest = new GetGroupRequest(groupName);
			List<User> users = getUsersForGroup(getgrouprequest);
		
			ListGroupPoliciesRequest request = new ListGroupPoliciesRequest(
					groupName);
			ListGroupPoliciesResult listGroupPolicyResult = listGroupPolicy(request);
			List <String> policyNames = listGroupPolicyResult.getPolicyNames();
			List<GetGroupPolicyResult> groupPoliciesResult = new ArrayList<GetGroupPolicyResult>();
			for (String policyName : policyNames) {
				GetGroupPolicyRequest getgrouppolicyrequest = new GetGroupPolicyRequest(
						groupName, policyName);
				GetGroupPolicyResult groupPolicies = getPoliciesForGroup(getgrouppolicyrequest);
				groupPoliciesResult.add(groupPolicies);
			}
		
			IGroup groupResult = new IGroup();
			groupResult.setUsers(users);
			groupResult.setPolicies(groupPoliciesResult);
			groupResult.setGroup(group);
			result.add(groupResult);

		}

		return result;
	}

/**
 * Builds all identity management services
 * @param cloudProviderVO
 * @return CloudProviderVO
 */
	public CloudProviderVO buildAll(CloudProviderVO cloudProviderVO) {
		// Policies first, then groups; each step sets its own field on the same VO, which is
		// returned.
		buildPoliciesForCloudProvider(cloudProviderVO);
		return buildGroups(cloudProviderVO);
	}
	/**
	 * Builds Identity management groups
	 * @param cloudProviderVO
	 * @return CloudProviderVO
	 */
	public CloudProviderVO buildGroups(CloudProviderVO cloudProviderVO) {
		List<IGroup> groups = buildGroups();
		cloudProviderVO.setGroups(groups);
		return cloudProviderVO;

	}

	
	@Override
	public CloudProviderVO build(CloudProviderVO cloudProviderVO) {
		return buildAll(cloudProviderVO);

	}
	/**
	 * Builds Identity policies
	 * @param cloudProviderVO
	 * @return CloudProviderVO
	 */
	public CloudProviderVO buildPoliciesForCloudProvider(
			CloudProviderVO cloudProviderVO) {
		List<IUser> users = buildUsers();
		List<GetUserPolicyResult> policies = buildPolicies();
		IdentityResult result = new IdentityResult();
		result.setPolicies(policies);
		result.setUsers(users);
		// Null when the account has no password policy, so the IdentityResult then holds none.
		result.setPasswordPolicy(listUsersPaswordPolicies());
		cloudProviderVO.setPolicies(result);
		return cloudProviderVO;
	}

	
	/**
	 * Builds a service from the keys that AWSUtil supplies; creating the client sends no request.
	 */
	public static void main(String args[]){
		new AwsIdentityManagementService(new BasicAWSCredentials(AWSUtil.getAwsaccesskey(),AWSUtil.getAwssecretkey()));
	}

	
}

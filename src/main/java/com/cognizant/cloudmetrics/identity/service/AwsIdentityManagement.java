/*
 * Wraps one AWS IAM client, made from the given credentials, behind the IdentityManagement
 * interface. The simpler methods make one IAM call and return the SDK's own result objects. The
 * policy lookups also URL-decode each policy document in place, because IAM returns the documents
 * URL-encoded. listPolicies is built on listUsers, and listPasswordPolicies delegates to
 * listUsersPaswordPolicies. Requests are made one by one, so their number grows with the count of
 * users, groups and policies.
 */
package com.cognizant.cloudmetrics.identity.service;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagementClient;
import com.amazonaws.services.identitymanagement.model.GetAccountPasswordPolicyResult;
import com.amazonaws.services.identitymanagement.model.GetGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetGroupPolicyResult;
import com.amazonaws.services.identitymanagement.model.GetGroupRequest;
import com.amazonaws.services.identitymanagement.model.GetGroupResult;
import com.amazonaws.services.identitymanagement.model.GetUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetUserPolicyResult;
import com.amazonaws.services.identitymanagement.model.Group;
import com.amazonaws.services.identitymanagement.model.ListGroupPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListGroupPoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListGroupsResult;
import com.amazonaws.services.identitymanagement.model.ListUserPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListUserPoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListUsersResult;
import com.amazonaws.services.identitymanagement.model.NoSuchEntityException;
import com.amazonaws.services.identitymanagement.model.PasswordPolicy;
import com.amazonaws.services.identitymanagement.model.User;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Integration class for AWS Identiy Management service 
 */
public class AwsIdentityManagement implements IdentityManagement {

	/**
	 * Set once in the constructor and shared by every method.
	 */
	private AmazonIdentityManagement awsIdentityManagement;
	
/**
 *Constructor configuring the Identity management client 
 * @param credentials
 */
	public AwsIdentityManagement(BasicAWSCredentials credentials) {
		ClientConfiguration config = new ClientConfiguration();
		try {
			config.setProtocol(Protocol.HTTP);
			config.setProxyDomain("example");
			config.setProxyHost("proxy.corp.example");
			config.setProxyUsername("proxyuser");
			config.setProxyPassword("PROXY_PASSWORD");
			config.setProxyPort(6050);
			config.setProxyWorkstation("WORKSTATION-01");
			config.setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.1 (KHTML, like Gecko) Chrome/22.0.1207.1 Safari/537.1");
			config.setMaxConnections(205);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The client acts as the account of the given credentials.
		awsIdentityManagement = new AmazonIdentityManagementClient(credentials);
	}
	/**
	 * Returns the users of the account
	 * @return list of users
	 */
	@Override
	public List<User> listUsers() {
		// One ListUsers request; the users in that one response are returned.
		ListUsersResult usersResult = awsIdentityManagement.listUsers();
		List<User> users = usersResult.getUsers();
		return users;
	}
	
	
	/**
	 * Returns policies for the user 
	 * @param user
	 * @return List<GetUserPolicyResult>
	 * <br/>
	 */
	@Override
	public List<GetUserPolicyResult> listUsersPolicies(User user) {
		
		// The policy names come from one ListUserPolicies request, and each name then costs one
		// GetUserPolicy request.
		ListUserPoliciesRequest listuserpoliciesrequest = new ListUserPoliciesRequest(user.getUserName());
		ListUserPoliciesResult userPoliciesResult = awsIdentityManagement.listUserPolicies(listuserpoliciesrequest);
		List<String> userPolicies = userPoliciesResult.getPolicyNames();
		List<GetUserPolicyResult> policies = new ArrayList<GetUserPolicyResult>();
		
		for (String policyName:userPolicies){
			GetUserPolicyRequest getuserpolicyrequest = new GetUserPolicyRequest(user.getUserName(),policyName);
			GetUserPolicyResult userPolicy = awsIdentityManagement.getUserPolicy(getuserpolicyrequest);
			// Decoding turns %7B into { and so on; the SDK result object is changed in place
			// before it is added.
			userPolicy.setPolicyDocument(URLDecoder.decode(userPolicy.getPolicyDocument()));
			policies.add(userPolicy);
		}
		
		return policies;
		
	}
	
/**
 * Returns the account password policy, or null if none is set
 * @return PasswordPolicy
 * <br/>
 */
	@Override
	public PasswordPolicy listUsersPaswordPolicies() {
		PasswordPolicy passwordPolicy;
		GetAccountPasswordPolicyResult passwordPolicyResult=null;
		try{
		// NoSuchEntityException is the IAM reply when the account has no password policy; any
		// other exception propagates.
		passwordPolicyResult = awsIdentityManagement.getAccountPasswordPolicy();
		}catch(NoSuchEntityException e){
			return null;
		}
		passwordPolicy = passwordPolicyResult.getPasswordPolicy();
		return passwordPolicy;
		
	}
	
	
/**
 * Returns the policies of all users
 * @return List<GetUserPolicyResult>
 * <br/>
 */
	@Override
	public List<GetUserPolicyResult> listPolicies() {
		// Results are flattened in user order, then in policy order within a user; a user with no
		// policies adds nothing. For 2 users holding 3 policies in total, this makes 1 + 2 + 3 = 6
		// requests.
		List<User> users = listUsers();
		List<GetUserPolicyResult> policies = new ArrayList<GetUserPolicyResult>();
		for (User user:users){
			ListUserPoliciesRequest listuserpoliciesrequest = new ListUserPoliciesRequest(user.getUserName());
			ListUserPoliciesResult userPoliciesResult = awsIdentityManagement.listUserPolicies(listuserpoliciesrequest);
			List<String> userPolicies = userPoliciesResult.getPolicyNames();
			
			for (String policyName:userPolicies){
				GetUserPolicyRequest getuserpolicyrequest = new GetUserPolicyRequest();
				getuserpolicyrequest.setUserName(user.getUserName());
				getuserpolicyrequest.setPolicyName(policyName);
				GetUserPolicyResult userPolicy = awsIdentityManagement.getUserPolicy(getuserpolicyrequest);
				userPolicy.setPolicyDocument(URLDecoder.decode(userPolicy.getPolicyDocument()));
				policies.add(userPolicy);
			}
		}
		return policies;
		
		
	}

	
/**
 * Returns groups
 * @return list of groups
 * <br/>
 */
	@Override
	public List<Group> listGroups() {
		// One ListGroups request; the groups in that response are returned.
		ListGroupsResult groupsResult = awsIdentityManagement.listGroups();
		List<Group> groups = groupsResult.getGroups();
		return groups;
	}

/**
 * Returns the users of the requested group
 * @param getgrouprequest
 * @return List<User>
 * <br/>
 */	
	
	@Override
	public List<User> getUsersForGroup(GetGroupRequest getgrouprequest) {
		// The users come from the GetGroup response for the requested group name.
		GetGroupResult groupResult = awsIdentityManagement.getGroup(getgrouprequest); 
		List<User> users = groupResult.getUsers();
		awsIdentityManagement.listGroups(); 
		return users;
	}


/**
 * Returns policies for group requests
 * @param getgrouppolicyrequest
 * @return GetGroupPolicyResult
 * <br/>
 */	
	
	@Override
	public GetGroupPolicyResult getPoliciesForGroup(GetGroupPolicyRequest getgrouppolicyrequest) {
		GetGroupPolicyResult groupResult = awsIdentityManagement.getGroupPolicy(getgrouppolicyrequest); 
		// Decoded in place, like the user policies, so the returned object carries the decoded
		// text.
		groupResult.setPolicyDocument(URLDecoder.decode(groupResult.getPolicyDocument()));
		return groupResult;
		
	}
	
	/**
	 * Returns group policy results 
	 * @param grouppolicyrequests
	 * @return List<GetGroupPolicyResult>
	 * <br/>
	 */
	@Override
	public List<GetGroupPolicyResult> getPoliciesForGroup(List<GetGroupPolicyRequest> grouppolicyrequests) {
		List<GetGroupPolicyResult> groupResults = new ArrayList<GetGroupPolicyResult>();
		// One GetGroupPolicy request per entry, with results in request order; an empty list gives
		// an empty result.
		for(GetGroupPolicyRequest getGroupPolicyRequest:grouppolicyrequests){
			GetGroupPolicyResult groupResult = awsIdentityManagement.getGroupPolicy(getGroupPolicyRequest);
			groupResult.setPolicyDocument(URLDecoder.decode(groupResult.getPolicyDocument()));
			groupResults.add(groupResult);
		}
		
		return groupResults;
		
	}
	
	
/**
 * Returns policies for group
 * @param request
 * @return ListGroupPoliciesResult
 * <br/>
 */
	@Override
	public ListGroupPoliciesResult listGroupPolicy(
			ListGroupPoliciesRequest request) {
		// Returns only the policy names; each document is fetched with getPoliciesForGroup.
		ListGroupPoliciesResult groupResult =awsIdentityManagement.listGroupPolicies(request);
		return groupResult;
	}
/**
 *Returns password policies
 *@return PasswordPolicy
 */
	@Override
	public PasswordPolicy listPasswordPolicies() {
		// Both password policy methods give the same result, including null when no policy is set.
		return this.listUsersPaswordPolicies();
	}

}

/*
 * Servlet that logs an AWS account in and serves its collected metrics as JSON. A getcredentials
 * request saves a Group record for the keys. For an access key not yet cached, it also builds a
 * CloudProviderVO by running the EC2, identity and S3 builders and then AWSUtil, and caches the
 * result in the static cloudmap. Then it stores both keys in the HTTP session and redirects to the
 * dashboard. A later composedata request in the same session looks the cached object up by the
 * session's access key and writes it as JSON, both to the response and to a per-session temporary
 * file. The cache is shared by every session and lasts as long as the class stays loaded.
 */
package com.cognizant.cloudmetrics.controller;

import com.amazonaws.auth.BasicAWSCredentials;
import com.cognizant.cloudmetrics.ec2.service.EC2Service;
import com.cognizant.cloudmetrics.identity.service.AwsIdentityManagementService;
import com.cognizant.cloudmetrics.riak.DAOFactory;
import com.cognizant.cloudmetrics.s3.service.S3Service;
import com.cognizant.cloudmetrics.service.BuildService;
import com.cognizant.cloudmetrics.util.AWSUtil;
import com.cognizant.cloudmetrics.vo.CloudProviderVO;
import com.cognizant.cloudmetrics.vo.Group;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

/**
 * Retrieves cloud metrics
 * 
 */
@WebServlet("/CloudMetricsController")
public class CloudMetricsController extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * Loading the CloudProvideVO Java object
	 */
	public static Map<String,Object> cloudmap = Collections.synchronizedMap(new HashMap<String,Object>());  

	/**
	 *Invoked when form is submitted
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		String accesskey = "";
		String secretkey = "";
		// The action parameter must be present, because its value is compared directly; the match
		// ignores case, so GETCREDENTIALS also takes this branch.
		if (request.getParameter("action").equalsIgnoreCase("getcredentials")) {
			accesskey = request.getParameter("accesskey");
			secretkey = request.getParameter("secretkey");
			Group group = new Group();
			group.setAccessKey(accesskey);
			group.setSecretKey(secretkey);
			group.setGroupName("AWS");
			// The Group record is written on every login, whether or not the account is already
			// cached.
			DAOFactory.getGroupDao().put(group);
			// The cache is keyed by access key alone, so a later login with the same access key
			// reuses the first object instead of rebuilding it.
			Object cloudobj = cloudmap.get(accesskey);
			/*
			 * Retrieve VM instance metrics and storing in the CloudProviderVO object
			 */
			if(cloudobj == null)
			{
				BasicAWSCredentials awsCredentials = new BasicAWSCredentials(
						accesskey, secretkey);
				CloudProviderVO cpvo = new CloudProviderVO();
				EC2Service ec2service = new EC2Service(awsCredentials);
				BuildService identityService = new AwsIdentityManagementService(awsCredentials);
				BuildService s3Service = new S3Service(awsCredentials);
			    AWSUtil util = new AWSUtil();
				// Each builder fills its own part of the same cpvo, and populateCloudDetails runs
				// after all three; an exception from any of them leaves the put below undone, so
				// nothing is cached and the next login retries the full build.
				ec2service.build(cpvo);
				identityService.build(cpvo);
				s3Service.build(cpvo);
			
				util.populateCloudDetails(cpvo,awsCredentials);
				
				/*
				 * Storing the CloudProviderVO object in HashMap
				 */
				cloudmap.put(accesskey, cpvo);
		    }
			else
				new EC2Service(new BasicAWSCredentials(accesskey, secretkey)).listRegions();// AWS checks the secret key of a cached account
		  
			// The composedata branch reads ACCESSKEY from the session, and CostMetricsController
			// reads both keys.
			request.getSession().setAttribute("ACCESSKEY", accesskey);
			request.getSession().setAttribute("SECRETKEY",secretkey);

			response.sendRedirect("Dashboard.html");
			
			
		} else if (request.getParameter("action").equalsIgnoreCase(
				"composedata")) {
			accesskey = (String) request.getSession().getAttribute("ACCESSKEY");
			// Requires an earlier getcredentials call; the object comes from the shared cache, not
			// from a fresh AWS query, so its data dates from the first login with this access key.
			CloudProviderVO cpvo = (CloudProviderVO) cloudmap.get(accesskey);
	
			response.setContentType("application/json");
		 	ObjectMapper mapper = new ObjectMapper();
		 	mapper.configure(SerializationConfig.Feature.AUTO_DETECT_IS_GETTERS, false);// the SDK's PasswordPolicy has both isX and getX
			PrintWriter out = response.getWriter();
			// The JSON is serialized once into a buffer only to learn its length for the
			// Content-Length header, then written again to the response.
			StringWriter strout = new StringWriter();
			mapper.writeValue(strout, cpvo);
			response.setContentLength(strout.getBuffer().length());
			mapper.writeValue(out, cpvo);
			mapper.writeValue(new File((File) getServletContext().getAttribute(ServletContext.TEMPDIR), "temp1-" + request.getSession().getId() + ".json"), cpvo);// in the web app's own temporary folder, one file a session
			out.flush();
		}

	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// GET requests take the same path as POST, so either verb works with the action parameter.
		doPost(request, response);
	}

}

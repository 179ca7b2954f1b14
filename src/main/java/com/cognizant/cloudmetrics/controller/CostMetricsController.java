/*
 * Servlet that reports, as JSON, the month-to-date cost of each EC2 instance of the account logged
 * in to the current session. It gathers instance IDs from the cached CloudProviderVO by walking
 * every region's public subzones. For each instance it looks up one stored cost record per day,
 * from yesterday back to the first of the current month, and sums them. The response is a JSON
 * object that maps each instance ID to its total as a decimal string.
 */
package com.cognizant.cloudmetrics.controller;

import com.cognizant.cloudmetrics.riak.DAOFactory;
import com.cognizant.cloudmetrics.vo.CloudProviderVO;
import com.cognizant.cloudmetrics.vo.IRegion;
import com.cognizant.cloudmetrics.vo.Instance;
import com.cognizant.cloudmetrics.vo.InstanceCostModel;
import com.cognizant.cloudmetrics.vo.SubZonePublic;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Retrieve cost metrics
 * 
 */
@WebServlet("/CostMetricsController")
public class CostMetricsController extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doPost(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String accesskey = (String) request.getSession().getAttribute("ACCESSKEY");
		String secretkey = (String) request.getSession().getAttribute("SECRETKEY");
		
		// Relies on CloudMetricsController having cached this account under the session's access
		// key; a session that never logged in has no object to walk.
		CloudProviderVO cpvo = (CloudProviderVO) CloudMetricsController.cloudmap.get(accesskey);
		InstanceCostModel costmodel = null;
		List<String> instances = new ArrayList<String>();
		// Maps instance ID to summed cost; an instance ID listed twice yields the same total and
		// overwrites its earlier entry.
		HashMap<String, String> instancecost = new HashMap<String, String>();
		for (IRegion region : cpvo.getRegions())
			for (SubZonePublic szpub : region.getResources().getPublicnetwork().getSubzones())
				for (Instance ins : szpub.getInstances()) {
					instances.add(ins.getInstanceID());
				}
		Calendar calendar = Calendar.getInstance();
		Date yesterday = null;
		int i = -1;
		Date date = new Date();

		SimpleDateFormat sdfd = new SimpleDateFormat("dd");
		// Today's day of the month, 1 to 31, sets how many past days the loop below visits.
		int day = new Integer(sdfd.format(date));
		double cost = 0;
		double daycost = 0;
		for (String insid : instances) {
			// Reset for each instance so its total starts at zero and the day offsets restart at
			// yesterday.
			i = -1;
			cost = 0;
			daycost = 0;
			// sum the daily costs from yesterday back to the first of the current month
			while ((i + day) != 0) {
				// Offsets run -1, -2, ... until i + day reaches 0: on the 4th, offsets -1, -2 and
				// -3 visit the 3rd, 2nd and 1st; on the 1st the loop never runs and the total
				// stays 0.
				calendar = Calendar.getInstance();
				calendar.add(Calendar.DAY_OF_MONTH, i);
				i--;
				yesterday = calendar.getTime();
				// Records are keyed by instance ID, a hyphen and the date as MMddyyyy; a day with
				// no record adds nothing.
				costmodel = DAOFactory.getInstanceCostDao().get(insid + "-" + new SimpleDateFormat("MMddyyyy").format(yesterday));

				if (costmodel != null && !costmodel.getCost().equalsIgnoreCase("NA")) {
					// A cost of NA in any case is skipped above; otherwise every dollar sign is
					// removed before parsing, so $1.25 adds 1.25.
					daycost = new Double(costmodel.getCost().replace("$", "")).doubleValue();
					cost = cost + daycost;
					System.out.println(costmodel.getId() + " "
							+ costmodel.getCost());
				}
				calendar = null;

			}
			// The total is stored through Double.toString, so three days of $1.25 give "3.75".
			instancecost.put(insid, new Double(cost).toString());
		}
		ObjectMapper mapper = new ObjectMapper();
		PrintWriter out = response.getWriter();
		StringWriter strout = new StringWriter();
		// Serialized into a buffer first only to size the Content-Length header, then written to
		// the response.
		mapper.writeValue(strout, instancecost);
		response.setContentLength(strout.getBuffer().length());
		mapper.writeValue(out, instancecost);

		out.flush();

	}

}

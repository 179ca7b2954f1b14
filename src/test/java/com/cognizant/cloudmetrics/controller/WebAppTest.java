/*
 * Starts Jetty once for the whole class with both controller servlets, then drives them over HTTP
 * the way a browser would. Each test signs in with a form POST, which sets a session cookie, and
 * reads JSON back through the same client. The tests check sign-in outcomes, where the composed
 * inventory places each resource, and the month-to-date cost. The cost test first writes daily
 * records into Riak through DAOFactory's cost DAO.
 */
package com.cognizant.cloudmetrics.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cognizant.cloudmetrics.riak.DAOFactory;
import com.cognizant.cloudmetrics.vo.InstanceCostModel;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.ServletContext;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web app's servlets in Jetty, against the stand-ins of stubs/ and their example account
 */
public class WebAppTest {

	private static Server server;
	private static String base;
	private static File tempdir;
	/**
	 * An instance field, so JUnit's fresh object per test gives each test its own cookie jar and
	 * session; the client's default policy never follows redirects, which lets tests see the 302.
	 */
	private final HttpClient browser = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	@BeforeClass
	public static void startJetty() throws Exception {
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("localhost");
		server.addConnector(connector);
		// SESSIONS turns on HttpSession support, which sign-in and the later requests use to share
		// state.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		tempdir = Files.createTempDirectory("cloudmetrics").toFile();// as a web container gives it
		// The first test checks that a session file lands in this folder after sign-in.
		context.setAttribute(ServletContext.TEMPDIR, tempdir);
		context.addServlet(CloudMetricsController.class, "/CloudMetricsController");
		context.addServlet(CostMetricsController.class, "/CostMetricsController");
		server.setHandler(context);
		server.start();
		// Read after start(), because the connector was given no port and binds one then; paths
		// are appended to this base without a leading slash.
		base = "http://localhost:" + connector.getLocalPort() + "/";
	}

	@AfterClass
	public static void stopJetty() throws Exception {
		server.stop();
	}

	/**
	 * Posts the sign-in form with the keys unescaped, so they may only contain characters that
	 * need no form encoding. Returns the raw response so callers can check the status and
	 * Location.
	 */
	private HttpResponse<String> signIn(String accesskey, String secretkey) throws Exception {
		String form = "action=getcredentials&accesskey=" + accesskey + "&secretkey=" + secretkey;
		return browser.send(HttpRequest.newBuilder(URI.create(base + "CloudMetricsController"))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/**
	 * Any status other than 200 fails the test here, before parsing, so callers always receive a
	 * parsed JSON tree.
	 */
	private JsonNode get(String path) throws Exception {
		HttpResponse<String> response = browser.send(HttpRequest.newBuilder(URI.create(base + path)).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals(200, response.statusCode());
		return new ObjectMapper().readTree(response.body());
	}

	@Test
	public void signInLandsOnDashboardAndComposesTheInventory() throws Exception {
		HttpResponse<String> response = signIn("YOUR_AWS_ACCESS_KEY", "YOUR_AWS_SECRET_KEY");
		assertEquals(302, response.statusCode());
		assertTrue(response.headers().firstValue("Location").get().endsWith("/Dashboard.html"));

		JsonNode cloud = get("CloudMetricsController?action=composedata");
		JsonNode east = cloud.get("regions").get(0);
		assertEquals("us-east-1", east.get("region").get("regionName").asText());
		assertEquals(2, cloud.get("regions").size());
		String text = cloud.toString();
		// Checks only that each id appears somewhere in the serialized JSON, not where it sits;
		// placement is checked by the next test.
		for (String id : new String[] { "i-0a11aa01", "i-0a11aa02", "i-0b22bb01", "vol-0a110001", "vol-0a110004",
				"snap-0a110001", "sg-0a110002", "ami-0e1a0002", "example-backups", "admin-all" })
			assertTrue(id, text.contains(id));
		assertFalse("another owner's snapshot", text.contains("snap-0b990001"));
		assertEquals("us-east-1a", east.get("resources").get("publicnetwork").get("subzones").get(0).get("name").asText());
		JsonNode alice = cloud.get("policies").get("users").get(0);
		assertEquals("alice", alice.get("userName").asText());
		assertTrue(alice.get("policies").get(0).get("policyDocument").asText().contains("\"s3:Get*\""));
		assertEquals("alice", cloud.get("groups").get(0).get("users").get(0).get("userName").asText());
		assertEquals(12, cloud.get("policies").get("passwordPolicy").get("minimumPasswordLength").asInt());
		assertTrue("a session's dump in the web app's temporary folder", tempdir.list().length > 0);
	}

	@Test
	public void inventoryPutsEachResourceWhereItBelongs() throws Exception {
		signIn("YOUR_AWS_ACCESS_KEY", "YOUR_AWS_SECRET_KEY");
		JsonNode regions = get("CloudMetricsController?action=composedata").get("regions");
		// Regions are read by index, which relies on us-east-1 coming first, as the first test
		// asserts.
		JsonNode east = regions.get(0).get("resources"), west = regions.get(1).get("resources");
		assertEquals("example-reports", east.get("storage").get("buckets").get(0).get("name").asText());
		assertEquals(1, east.get("storage").get("buckets").size());
		assertEquals("example-backups", west.get("storage").get("buckets").get(0).get("name").asText());
		JsonNode zonea = east.get("publicnetwork").get("subzones").get(0), zoneb = east.get("publicnetwork").get("subzones").get(1);
		assertEquals("ami-0e1a0009", zoneb.get("instances").get(0).get("launchedfromimage").get("imageid").asText());// a later subzone
		JsonNode web = zonea.get("instances").get(0).get("securitygroups").get(0);
		assertEquals(3, web.get("portlist").size());
		assertEquals("", web.get("portlist").get(2).get("fromport").asText());// all traffic: no port range
		assertEquals("10.0.1.0/24", web.get("iplist").get(2).get("ipranges").get(0).asText());
		// a volume's snapshots are those taken of it, not the one it was made from
		assertEquals(0, zonea.get("instances").get(0).get("volumes").get(0).get("snapshots").size());
		assertEquals("snap-0a110001", zonea.get("unattachedvolumes").get(0).get("snapshots").get(0).get("id").asText());
		JsonNode westzone = west.get("publicnetwork").get("subzones").get(0);
		assertEquals("snap-0b220001", westzone.get("instances").get(0).get("volumes").get(0).get("snapshots").get(0).get("id").asText());
		// The west snapshot appears once, under its volume, and not again among that zone's
		// unattached snapshots.
		assertEquals(0, westzone.get("unattachedsnapshots").size());
	}

	@Test
	public void accountWithoutPasswordPolicySignsIn() throws Exception {
		// An account without a password policy still gets the redirect, and its policy field comes
		// back as JSON null rather than missing.
		assertEquals(302, signIn("NOPOLICY_ACCESS_KEY", "NOPOLICY_SECRET_KEY").statusCode());
		JsonNode cloud = get("CloudMetricsController?action=composedata");
		assertTrue(cloud.get("policies").get("passwordPolicy").isNull());
		assertEquals(1, cloud.get("regions").size());
	}

	@Test
	public void wrongKeyDoesNotReachTheDashboard() throws Exception {
		HttpResponse<String> response = signIn("NOT_AN_ACCESS_KEY", "YOUR_AWS_SECRET_KEY");
		// A bad access key is rejected as a server error whose body carries AuthFailure, and no
		// redirect is sent.
		assertEquals(500, response.statusCode());
		assertTrue(response.body().contains("AuthFailure"));
		assertFalse(response.headers().firstValue("Location").isPresent());

		signIn("YOUR_AWS_ACCESS_KEY", "YOUR_AWS_SECRET_KEY");// the account's inventory is cached now
		// Even with the account already signed in once, the secret is still checked, so the right
		// access key with a wrong secret fails the same way.
		response = signIn("YOUR_AWS_ACCESS_KEY", "NOT_THE_SECRET_KEY");
		assertEquals(500, response.statusCode());
		assertFalse(response.headers().firstValue("Location").isPresent());
	}

	@Test
	public void monthToDateCostSumsThePastDaysOfThisMonthWithoutNA() throws Exception {
		signIn("YOUR_AWS_ACCESS_KEY", "YOUR_AWS_SECRET_KEY");
		Calendar day = Calendar.getInstance();
		int today = day.get(Calendar.DAY_OF_MONTH);
		store("i-0b22bb01", day, "$100.0");// today is not summed
		double expected = 0;
		// Steps back one day per pass, so d matches the calendar's day of month. With today the
		// 5th, days 4 and 2 get $1.25, day 3 gets NA and day 1 gets 0$, so expected is 2.5; on the
		// 1st the loop is skipped and expected stays 0.
		for (int d = today - 1; d >= 1; d--) {
			day.add(Calendar.DAY_OF_MONTH, -1);
			String cost = d == today - 2 ? "NA" : d % 2 == 0 ? "$1.25" : "0$";
			store("i-0b22bb01", day, cost);
			expected += cost.equals("$1.25") ? 1.25 : 0;
		}
		// One more step back lands on the last day of the previous month.
		day.add(Calendar.DAY_OF_MONTH, -1);
		store("i-0b22bb01", day, "$100.0");// last month is not summed

		JsonNode cost = get("CostMetricsController");
		// The sum comes back as text and is compared with a small tolerance, since it is a
		// floating-point sum.
		assertEquals(expected, Double.parseDouble(cost.get("i-0b22bb01").asText()), 1e-9);
		assertEquals(4, cost.size());
	}

	/**
	 * Sets the id only after the instance id and date, because setId reads them; the date is in
	 * MMddyyyy form, so keys look like instanceid-MMddyyyy.
	 */
	private static void store(String instanceid, Calendar day, String cost) {
		InstanceCostModel model = new InstanceCostModel();
		model.setInstanceid(instanceid);
		model.setDate(new SimpleDateFormat("MMddyyyy").format(day.getTime()));
		model.setCost(cost);
		model.setId();
		DAOFactory.getInstanceCostDao().put(model);
	}
}

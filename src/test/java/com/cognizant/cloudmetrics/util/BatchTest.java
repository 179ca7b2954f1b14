package com.cognizant.cloudmetrics.util;

import static org.junit.Assert.assertEquals;

import com.cognizant.cloudmetrics.riak.DAOFactory;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

/**
 * The daily cost batch, util.Main, against the stand-ins and their example account (data.properties' keys)
 */
public class BatchTest {

	/**
	 * The day the batch prices, as MMddyyyy, the form used in its Riak keys.
	 */
	private static String yesterday() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -1);
		return new SimpleDateFormat("MMddyyyy").format(calendar.getTime());
	}

	/** a usage record put into Riak from outside, as the README's curl does */
	private static void putUsage(String instanceid, int minutes) throws Exception {
		// Writes straight to Riak's HTTP interface on its default port 8098. A 204 means stored,
		// with no body returned.
		HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
				URI.create("http://localhost:8098/riak/instance_usage_day/" + instanceid + "-" + yesterday()))
				.header("Content-Type", "application/json")
				.PUT(HttpRequest.BodyPublishers.ofString("{\"usageMinutes\":" + minutes + "}")).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals(204, response.statusCode());
	}

	private static String cost(String instanceid) {
		return DAOFactory.getInstanceCostDao().get(instanceid + "-" + yesterday()).getCost();
	}

	@Test
	public void storesYesterdaysHoursTimesTheOnDemandPrice() throws Exception {
		putUsage("i-0a11aa01", 90);// m1.small linux in us-east: 0.060 an hour
		Main.main(new String[0]);
		// 90 minutes is 1.5 hours, and 1.5 × 0.060 = $0.09.
		assertEquals("$0.09", cost("i-0a11aa01"));
	}

	@Test
	public void pricesWindowsFromMswinAndMarksMissingUsageAndPrice() throws Exception {
		putUsage("i-0a11aa02", 120);// m1.large windows in us-east: mswin 0.360 an hour
		putUsage("i-0a11aa03", 60);// t2.micro: no price in the template
		// With its usage record gone, this instance's cost is stored as NA.
		DAOFactory.getInstanceUsageDAO().delete("i-0b22bb01-" + yesterday());
		Main.main(new String[0]);
		// 120 minutes is 2 hours, and 2 × 0.360 = $0.72.
		assertEquals("$0.72", cost("i-0a11aa02"));
		// A type with no template price gives 0$, which differs from NA for missing usage.
		assertEquals("0$", cost("i-0a11aa03"));
		assertEquals("NA", cost("i-0b22bb01"));
	}
}

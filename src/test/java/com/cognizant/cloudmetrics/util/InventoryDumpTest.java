/*
 * Runs the inventory dump's main and reads the JSON it writes to a fixed file, checking that there
 * are two regions and where two of the instances land.
 */
package com.cognizant.cloudmetrics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

/**
 * The inventory dump, util.AWSTest, against the stand-ins and their example account
 */
public class InventoryDumpTest {

	@Test
	public void writesTheAccountAsJson() throws Exception {
		File file = new File("C:\\temp.json");
		try {
			AWSTest.main(new String[0]);
			JsonNode cloud = new ObjectMapper().readTree(file);
			assertEquals(2, cloud.get("regions").size());
			assertEquals("i-0b22bb01", cloud.get("regions").get(1).get("resources").get("publicnetwork")
					.get("subzones").get(0).get("instances").get(0).get("instanceID").asText());
			assertTrue(cloud.get("regions").get(0).toString().contains("\"instanceID\":\"i-0a11aa02\""));
		} finally {
			// Deleted even when an assert fails, so a later run cannot pass by reading an old
			// file.
			file.delete();
		}
	}
}

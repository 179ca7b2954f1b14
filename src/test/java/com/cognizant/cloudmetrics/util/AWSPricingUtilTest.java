/*
 * Checks the price that each AWSPricingUtil look-up prints, for instances, a volume and snapshots.
 * It captures standard output and compares its final line with the expected figure.
 */
package com.cognizant.cloudmetrics.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The price look-ups of util.AWSPricingUtil for data.properties' account, against the stand-ins:
 * each prints the template's figure last
 */
public class AWSPricingUtilTest {

	private interface LookUp {
		void run(AWSPricingUtil util);
	}

	/**
	 * Swaps System.out for an autoflushing buffer around one run on a fresh AWSPricingUtil, and
	 * restores it in finally so a look-up that throws still leaves output as it was.
	 */
	private static String printed(LookUp lookup) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			lookup.run(new AWSPricingUtil());
		} finally {
			System.setOut(out);
		}
		// Splits on any line break; if nothing was printed, the result is an empty string and the
		// caller's assert fails.
		String[] lines = bytes.toString().trim().split("\\R");
		return lines[lines.length - 1];
	}

	@Test
	public void printsTheOnDemandPriceOfAnInstance() {
		assertEquals("0.060", printed(util -> util.calculateInstanceCost("i-0a11aa01", "")));
		assertEquals("0.360", printed(util -> util.calculateInstanceCost("i-0a11aa02", "")));// windows: mswin
	}

	@Test
	public void printsTheProvisionedIopsStoragePriceOfAVolumesZone() {
		assertEquals("0.138", printed(util -> util.calculateEBSCost("vol-0b220001", "")));
	}

	@Test
	public void printsTheSnapshotPriceOfItsVolumesZoneOrUsEast() {
		assertEquals("0.105", printed(util -> util.calculateSnapShotCost("snap-0b220001", "")));
		assertEquals("0.095", printed(util -> util.calculateSnapShotCost("snap-0a110002", "")));// its volume is gone
	}
}

/*
 * Reads a properties file from the test classes through PropReader and checks its typed getters. A
 * missing key gives "" from getValue, false from getBooleanValue and 0 from getIntValue, so absent
 * keys never throw.
 */
package com.garrarel.common.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PropReaderTest {

	@Test
	public void propReaderReadsTextBooleansAndNumbers() throws Exception {
		PropReader propReader = new PropReader();
		propReader.setPropReader("../test-classes/test.properties");
		assertEquals("garrarel", propReader.getValue("name"));
		assertEquals("", propReader.getValue("missing"));
		for (String strKey : new String[] { "b1", "b2", "b3", "b4", "b5" }) {
			assertTrue(strKey, propReader.getBooleanValue(strKey));
		}
		assertFalse(propReader.getBooleanValue("b6"));
		assertFalse(propReader.getBooleanValue("missing"));
		assertEquals(12, propReader.getIntValue("n1"));
		// n2 reads as 0, the same result as a key that is absent.
		assertEquals(0, propReader.getIntValue("n2"));
		assertEquals(0, propReader.getIntValue("missing"));
	}
}

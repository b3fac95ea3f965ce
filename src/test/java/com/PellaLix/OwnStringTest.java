/*
 * JUnit tests for OwnString's phone, integer, decimal and number checks and its JSON splitter,
 * each listing inputs with the expected result.
 */
package com.PellaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class OwnStringTest {
	@Test
	public void mobileNumbersAreElevenDigitsWithAKnownPrefix() {
		// Accepted numbers have 11 digits and start with 130, 139, 150, 159, 188 or 170. Rejected
		// ones cover the 154, 171 and 120 prefixes, 10 and 12 digits, a letter, an empty string
		// and a comma.
		for (String ok : new String[] {"13012345678", "13912345678", "15012345678", "15912345678", "18812345678", "17012345678"}) {
			assertTrue(ok, OwnString.isMobileNO(ok));
		}
		for (String bad : new String[] {"15412345678", "17112345678", "12012345678", "1381234567", "138123456789", "1381234567a", "",
				"15,12345678"}) {
			assertFalse(bad, OwnString.isMobileNO(bad));
		}
	}

	@Test
	public void numberChecksSplitIntegersAndDecimals() {
		assertTrue(OwnString.isInteger("123456"));
		assertTrue(OwnString.isInteger("-12345"));
		// 3000000000 is above Integer.MAX_VALUE, 2147483647, so values outside the int range must
		// be rejected even though they are all digits.
		assertFalse(OwnString.isInteger("3000000000"));
		assertFalse(OwnString.isInteger(null));
		assertFalse(OwnString.isInteger("1.5"));
		assertTrue(OwnString.isDouble("1.5"));
		// isDouble requires exactly one decimal point; plain integers and exponent notation are
		// both rejected.
		assertFalse(OwnString.isDouble("5"));
		assertFalse(OwnString.isDouble("1e5"));
		assertFalse(OwnString.isDouble("1.2.3"));
		assertTrue(OwnString.isNumber("012345"));
		assertTrue(OwnString.isNumber("1.2345"));
		assertFalse(OwnString.isNumber("12a456"));
		assertFalse(OwnString.isNumber(""));
	}

	@Test
	public void jsonObjectsAreSplitAtTheirClosingBraces() {
		// The nested {c} must not end the second object, and the text after the last closing brace
		// is dropped.
		assertEquals(Arrays.asList("{a}", "{b:{c}}"), OwnString.strForJson("{a}{b:{c}}x"));
	}
}

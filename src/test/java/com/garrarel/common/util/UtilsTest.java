/*
 * Checks with JUnit assertions that the StringUtils, NumberUtils and DateUtils helpers convert,
 * split, pad and format values, including what they return on empty, null or unparsable input. The
 * date test changes the JVM default time zone and restores it in a finally block, so the other
 * tests run under the original zone.
 */
package com.garrarel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void stringConversionsUseTheirDefaults() {
		assertEquals(12, StringUtils.strToInt("12"));
		// An empty string gives 0 when no default is passed, but "1a" is not treated as empty and
		// throws NumberFormatException.
		assertEquals(0, StringUtils.strToInt(""));
		assertEquals(5, StringUtils.strToInt(null, 5));
		assertThrows(NumberFormatException.class, () -> StringUtils.strToInt("1a"));
		assertEquals(7L, StringUtils.strToLong("7"));
		assertEquals(3L, StringUtils.strToLong(null, 3));
		assertEquals(0.5, StringUtils.strToDouble("0.5"), 0);
		assertEquals(1.5, StringUtils.strToDouble("", 1.5), 0);
		// Commas are dropped before parsing, so "1,234.5" becomes 1234.5, while "x" falls back to
		// the default "0".
		assertEquals(new BigDecimal("1234.5"), StringUtils.strToBigDecimal("1,234.5", "0"));
		assertEquals(BigDecimal.ZERO, StringUtils.strToBigDecimal("x", "0"));
		// For an array, the expected 12 comes from the first element "1,2" with its comma removed;
		// an object of another type yields the default.
		assertEquals(new BigDecimal("12"), StringUtils.objectToBigDecimal(new String[] { "1,2", "9" }, "0"));
		assertEquals(new BigDecimal("-1"), StringUtils.objectToBigDecimal(new Object(), "-1"));
	}

	@Test
	public void stringHelpersSplitSwapPadAndSpell() {
		assertEquals(Arrays.asList("a", "b", "", "c"), StringUtils.splitToArrayList("a,b,,c", ","));
		// A trailing separator leaves no empty last element, unlike the empty field between ",,"
		// above.
		assertEquals(Arrays.asList("a"), StringUtils.splitToArrayList("a,", ","));
		assertEquals("a/b/c", StringUtils.swapString("a\\b\\c", "\\", "/"));
		assertEquals("x++", StringUtils.swapString("x--", "-", "+"));
		assertEquals("dir/", StringUtils.swapString("dir\\", "\\", "/"));
		assertEquals("+", StringUtils.swapString("-", "-", "+"));
		// 'L' pads on the left and 'R' on the right; a longer string is cut to the length from its
		// start, so "abcdef" becomes "abc".
		assertEquals("00ab", StringUtils.strFilterChar("ab", 4, 'L', '0'));
		assertEquals("ab  ", StringUtils.strFilterChar("ab", 4, 'R', ' '));
		assertEquals("abc", StringUtils.strFilterChar("abcdef", 3, 'L', '0'));
		assertTrue(StringUtils.isDefStr("aaa", 'a'));
		assertFalse(StringUtils.isDefStr("aab", 'a'));
		assertFalse(StringUtils.isDefStr("", 'a'));
		assertTrue(StringUtils.hasContain(new String[] { "x", "y" }, "y"));
		assertFalse(StringUtils.hasContain(new String[] { "x" }, "y"));
		assertFalse(StringUtils.hasContain(null, "y"));
		assertEquals("Zhong Wen 1 ", StringUtils.toPiYin("中文1"));
		assertEquals("a b ", StringUtils.toSpacesString("ab"));
	}

	@Test
	public void numbersAreFormatted() {
		assertEquals("3.14", NumberUtils.doubleToStr(3.14159));
		// 3.14159 is rounded to two decimals, and the currency form also groups thousands with
		// commas.
		assertEquals("1,234,567.89", NumberUtils.doubleToCurrencyStr(1234567.891));
	}

	@Test
	public void datesAreChangedAndShifted() {
		assertEquals("2024/01/31", DateUtils.changeStyle("2024-01-31", "yyyy-MM-dd", "yyyy/MM/dd"));
		assertEquals("bad", DateUtils.changeStyle("bad", "yyyy-MM-dd", "yyyy/MM/dd"));
		// The asserted 2025-02-28 is thirteen months after 2024-01-31; February has no 31st, so
		// the result falls on its last day.
		assertEquals("2025-02-28", DateUtils.getMonthAgo(1, 1, "2024-01-31"));
		// Unparsable dates give an empty string here, whereas changeStyle returns its input
		// unchanged.
		assertEquals("", DateUtils.getMonthAgo(1, 0, "bad"));
		assertEquals("", DateUtils.nDaysAfterOneDateString("bad", "yyyy-MM-dd", 1));
		assertEquals("20240102 030405", DateUtils.timestampToStr(Timestamp.valueOf("2024-01-02 03:04:05"), "yyyyMMdd HHmmss"));
		// The default zone is saved because the loop checks nDaysAfterOneDateString under UTC and
		// Asia/Shanghai, and the finally block restores it even when an assertion fails.
		TimeZone timeZone = TimeZone.getDefault();
		try {
			for (String strZone : new String[] { "UTC", "Asia/Shanghai" }) {
				TimeZone.setDefault(TimeZone.getTimeZone(strZone));
				assertEquals(strZone, "2024-01-02", DateUtils.nDaysAfterOneDateString("2024-01-01", "yyyy-MM-dd", 1));
			}
			// A negative day count moves backward across the year boundary.
			assertEquals("2023-12-31", DateUtils.nDaysAfterOneDateString("2024-01-01", "yyyy-MM-dd", -1));
		} finally {
			TimeZone.setDefault(timeZone);
		}
	}
}

/*
 * Pins down ToolUtils' static helpers: phone-number validation, the reformatting of server date
 * strings, and reading stored form codes back as booleans.
 */
package com.synotor.app.wisdomcheck.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules the register / find-password checks and the list and form screens rest on. */
public class ToolUtilsTest {

	@Test
	public void phoneNumberIsElevenDigitsStartingWithOne() {
		// Accepted: exactly 11 digits with a leading 1. Rejected: 10 digits, 12 digits, a leading
		// 2, a letter in the last place, and null.
		assertTrue(ToolUtils.isPhoneNo("13800000001"));
		assertFalse(ToolUtils.isPhoneNo("1380000000"));
		assertFalse(ToolUtils.isPhoneNo("138000000012"));
		assertFalse(ToolUtils.isPhoneNo("23800000001"));
		assertFalse(ToolUtils.isPhoneNo("1380000000a"));
		assertFalse(ToolUtils.isPhoneNo(null));
	}

	@Test
	public void serverDatesAreShownAsYearMonthDay() {
		// Compact "yyyyMMdd" gets dashes, an ISO "T" separator becomes a space, a slashed
		// date-time is cut to its date, and null gives an empty string.
		assertEquals("2016-10-21", ToolUtils.parseDate("20161021"));
		assertEquals("2016-10-21 08:30:00", ToolUtils.parseDate("2016-10-21T08:30:00"));
		assertEquals("2016-10-21", ToolUtils.dateToStr("2016/10/21 08:30:05"));
		assertEquals("", ToolUtils.parseDate(null));
		assertTrue(ToolUtils.getDateTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
	}

	@Test
	public void storedFormCodesReadBack() {
		// "1,3," holds code "3" but not "2"; getValue1 is true for null and false for "20", and
		// getValue is true for "10" and false for "20".
		assertTrue(ToolUtils.setCheckBoxVal("1,3,", "3"));
		assertFalse(ToolUtils.setCheckBoxVal("1,3,", "2"));
		assertFalse(ToolUtils.getValue1("20"));
		assertTrue(ToolUtils.getValue1(null));
		assertTrue(ToolUtils.getValue("10"));
		assertFalse(ToolUtils.getValue("20"));
	}
}

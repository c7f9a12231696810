/*
 * Tests the conversions between Gregorian and Jalali dates made by GregorianJalaliBridge,
 * DateFormatUtils and DateUtils. Each assertion pins a known date pair, such as 22 Sep 2023 and
 * 1402/06/31. Other cases cover month and year ends, the Jalali leap day and the Tehran zone.
 * Tests that change the JVM default time zone restore it in a finally block, because that setting
 * is global to every test.
 */
package com.syvelio.common;

import static org.junit.Assert.*;

import com.syvelio.common.DateUtils.CalendarsEnum;
import com.syvelio.common.DateUtils.LocalesEnum;
import com.syvelio.common.DateUtils.TimeZonesEnum;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DatesTest {

	/**
	 * Months are passed 1-based and converted to GregorianCalendar's 0-based month. The time is
	 * noon in the default zone.
	 */
	private static Date noon(int year, int month, int day) {
		return new GregorianCalendar(year, month - 1, day, 12, 0).getTime();
	}

	/**
	 * Formats a date as a Jalali yyyy/MM/dd string, seen in the Tehran zone with English digits.
	 */
	private static String jalali(Date date) {
		return DateUtils.getDate(date, CalendarsEnum.Jalali, TimeZonesEnum.Tehran, LocalesEnum.en_US, "yyyy/MM/dd");
	}

	@Test
	public void bridgeConvertsBothWays() {
		// 22 Sep 2023 is the 31st and last day of the sixth Jalali month of 1402.
		GregorianJalaliBridge.DateStructure j = GregorianJalaliBridge.fromGregToJalali(2023, 9, 22).getJalali();
		assertEquals("1402/06/31", j.toString("/"));
		// An empty separator joins the parts as yyyyMMdd; 21 Mar 2023 is Jalali new year
		// 1402/01/01.
		assertEquals("14020101", GregorianJalaliBridge.fromGregToJalali(2023, 3, 21).getJalali().toString(""));
		GregorianJalaliBridge.DateStructure g = GregorianJalaliBridge.fromJalaliToGreg(1402, 6, 31).getGreg();
		assertEquals(2023, g.getYear());
		// getMonth on the Gregorian side gives the 0-based Calendar constant, not 9.
		assertEquals(Calendar.SEPTEMBER, g.getMonth());
		assertEquals(22, g.getDate());
		assertEquals("day 0 is the last day of the month before", "1402/01/31",
				GregorianJalaliBridge.fromGregToJalali(2023, 4, 20).getJalali().toString("/"));
		// Jalali 1402/02/00 is read as 1402/01/31, which is 20 Apr 2023; getDate() is 20, so 20 -
		// 1 = 19.
		assertEquals(19, GregorianJalaliBridge.fromJalaliToGreg(1402, 2, 0).getGreg().getDate() - 1);
		// The 30th day of the twelfth month exists only in a leap year, and 20 Mar 2025 falls on
		// it in 1403.
		assertEquals("1403 is the leap year", "1403/12/30", GregorianJalaliBridge.fromGregToJalali(2025, 3, 20).getJalali().toString("/"));
	}

	@Test
	public void formatsJalaliAndParsesItBack() throws Exception {
		Date date = noon(2023, 9, 22);
		assertEquals("1402/06/31", DateFormatUtils.getJalaliDate(date));
		assertEquals("1402/06/31", DateFormatUtils.JalaliDateStringFormat(date));
		assertEquals("", DateFormatUtils.JalaliDateStringFormat(null));
		assertEquals("", DateFormatUtils.getJalaliDate(null));
		assertTrue(DateFormatUtils.getDateInPersianFormat(date).endsWith("    1402/06/31"));
		// With a time pattern appended, the text starts with the compact yyyyMMdd Jalali date.
		assertTrue(DateFormatUtils.getDateInPersianFormat(date, "HHmm").startsWith("14020631"));

		Date back = DateFormatUtils.getGrgDate("1402/01/01", "/");
		assertEquals("2023/03/21", new SimpleDateFormat("yyyy/MM/dd").format(back));
		assertEquals("2023/03/21", DateFormatUtils.getGregFormatStr("1402-01-01", "-"));

		Date morning = new GregorianCalendar(2023, 8, 22, 1, 0).getTime();
		// 01:00 and 12:00 on the same day compare as equal, so compareDate looks only at the day.
		assertEquals(0, DateFormatUtils.compareDate(morning, date));
		assertTrue(DateFormatUtils.compareDate(noon(2023, 9, 21), date) < 0);
		assertTrue(DateFormatUtils.compareDate(noon(2023, 9, 23), date) > 0);
		// 25 Sep minus 22 Sep gives 3 days.
		assertEquals(3, DateFormatUtils.dateDifference(noon(2023, 9, 25), date));
		assertEquals("2023-09-22 12:00:00", DateFormatUtils.formetDate(date));
	}

	@Test
	public void formatsGregorianAndJalaliWithZonesAndLocales() {
		Date date = noon(2023, 9, 22);
		assertEquals("1402/06/31", jalali(date));
		SimpleDateFormat tehran = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		tehran.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Tehran"));
		assertEquals(tehran.format(date), DateUtils.getDate(date, CalendarsEnum.Gregorian, TimeZonesEnum.Tehran,
				LocalesEnum.en_US, "yyyy-MM-dd HH:mm"));
		// A null zone is accepted here; 22 Sep 2023 was a Friday.
		assertEquals("Friday", DateUtils.getDateString(date, CalendarsEnum.Gregorian, null, LocalesEnum.en_US, "EEEE"));
		assertEquals("1402", DateUtils.getDateString(date, CalendarsEnum.Jalali, TimeZonesEnum.Greenwich,
				LocalesEnum.en_US, "yyyy"));
		// A null calendar type gives null rather than a formatted string.
		assertNull(DateUtils.getDate(date, null, TimeZonesEnum.Tehran, LocalesEnum.en_US, "yyyy"));
	}

	@Test
	public void jalaliDayAndHourAreTehransWhateverTheDefaultZone() {
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
		try {
			// 22:00 UTC plus Tehran's +3:30 is 01:30 on 2 Jul 2024, which is 1403/04/12. So the
			// Jalali day and hour follow the Tehran zone and not the UTC default.
			Date date = Date.from(java.time.Instant.parse("2024-07-01T22:00:00Z"));
			assertEquals("1403/04/12 01:30", DateUtils.getDate(date, CalendarsEnum.Jalali, TimeZonesEnum.Tehran,
					LocalesEnum.en_US, "yyyy/MM/dd HH:mm"));
		} finally {
			java.util.TimeZone.setDefault(zone);
		}
	}

	@Test
	public void convertsJalaliToChristianDate() {
		assertEquals(new GregorianCalendar(2023, Calendar.SEPTEMBER, 22).getTime(), DateUtils.getChristianDate(1402, 6, 31));
		// 1403 starts on 20 Mar 2024, while 1404 starts on 21 Mar 2025 after the 30-day last month
		// of leap year 1403. Expected values are local midnight.
		assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 20).getTime(), DateUtils.getChristianDate(1403, 1, 1));
		assertEquals(new GregorianCalendar(2025, Calendar.MARCH, 21).getTime(), DateUtils.getChristianDate(1404, 1, 1));
	}

	/**
	 * Parses "yyyy/MM/dd" Jalali text into the Gregorian date that getChristianDate returns.
	 */
	private static Date jalaliDay(String text) {
		String[] parts = text.split("/");
		return DateUtils.getChristianDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
	}

	/**
	 * Checks that from, moved count steps of field (forward when count is positive), is to.
	 */
	private static void assertMoved(String from, int field, int count, String to) {
		TimeZonesEnum tz = TimeZonesEnum.Tehran;
		LocalesEnum loc = LocalesEnum.en_US;
		// A negative count is sent to subJalaliDate as its positive size, so both directions are
		// checked through one helper.
		Date moved = count > 0 ? DateUtils.addJalaliDate(jalaliDay(from), field, count, tz, loc)
				: DateUtils.subJalaliDate(jalaliDay(from), field, -count, tz, loc);
		assertEquals(from + " moved " + count, jalaliDay(to), moved);
	}

	@Test
	public void addsAndSubtractsJalaliFieldsAcrossMonthAndYearEnds() {
		// The first six Jalali months have 31 days, the next five 30, and the last 29, or 30 in a
		// leap year such as 1403.
		assertMoved("1402/01/30", Calendar.DATE, 1, "1402/01/31");
		assertMoved("1402/06/31", Calendar.DATE, 1, "1402/07/01");
		assertMoved("1402/07/30", Calendar.DATE, 1, "1402/08/01");
		assertMoved("1402/12/29", Calendar.DATE, 1, "1403/01/01");
		assertMoved("1403/12/29", Calendar.DATE, 1, "1403/12/30");
		// Two months from the twelfth month wraps into the next year: 1402/12/10 becomes
		// 1403/02/10.
		assertMoved("1402/12/10", Calendar.MONTH, 2, "1403/02/10");
		assertMoved("1402/03/03", Calendar.YEAR, 3, "1405/03/03");

		assertMoved("1402/08/01", Calendar.DATE, -1, "1402/07/30");
		assertMoved("1402/07/01", Calendar.DATE, -1, "1402/06/31");
		assertMoved("1402/01/01", Calendar.DATE, -1, "1401/12/29");
		assertMoved("1404/01/01", Calendar.DATE, -1, "1403/12/30");
		assertMoved("1402/01/05", Calendar.MONTH, -2, "1401/11/05");
	}

	@Test
	public void countsDifferencesInGregorianAndJalaliSteps() {
		TimeZonesEnum tz = TimeZonesEnum.Tehran;
		LocalesEnum loc = LocalesEnum.en_US;
		// 30 Sep 15:00 less 20 Sep 09:00 counts as 10 days.
		assertEquals(10, DateUtils.getDiff(new GregorianCalendar(2023, 8, 30, 15, 0).getTime(),
				new GregorianCalendar(2023, 8, 20, 9, 0).getTime(), Calendar.DATE, CalendarsEnum.Gregorian, tz, loc));
		// With the earlier date first, the result is 0, not a negative count.
		assertEquals(0, DateUtils.getDiff(noon(2023, 9, 20), noon(2023, 9, 30), Calendar.DATE, CalendarsEnum.Gregorian, tz, loc));
		// Jalali months 8 and 6 of 1402 are two MONTH steps apart.
		assertEquals(2, DateUtils.getDiff(DateUtils.getChristianDate(1402, 8, 1), DateUtils.getChristianDate(1402, 6, 1),
				Calendar.MONTH, CalendarsEnum.Jalali, tz, loc));
		assertEquals(0, DateUtils.compareDate(noon(2023, 9, 22), new GregorianCalendar(2023, 8, 22, 8, 0).getTime()));
		assertTrue(DateUtils.compareDate(noon(2023, 9, 21), noon(2023, 9, 22)) < 0);
	}

	@Test
	public void sqlTimestampIsNowLessTheOffset() {
		// The date and time texts are written in the default zone and read in the given one.
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tehran"));
		try {
			// The expected value is one hour before the current time, with five seconds of slack
			// either side.
			long before = System.currentTimeMillis() - 3600 * 1000L;
			Timestamp ts = DateUtils.getSQLTimestamp(() -> "yyyy-MM-dd HH:mm:ss", TimeZonesEnum.Tehran, LocalesEnum.en_US);
			assertTrue(Math.abs(ts.getTime() - before) < 5000);
		} finally {
			java.util.TimeZone.setDefault(zone);
		}
		assertEquals(0, DateUtils.getLowerBoundOfChristianTimestamp().getTime());
		// 'q' is not a SimpleDateFormat pattern letter, so building the formatter fails with a
		// runtime exception.
		assertThrows(RuntimeException.class,
				() -> DateUtils.getSQLTimestamp(() -> "not a pattern q", TimeZonesEnum.Tehran, LocalesEnum.en_US));
	}
}

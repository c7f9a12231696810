/*
 * Formats dates, converts them between the Gregorian and Jalali calendars and does calendar
 * arithmetic, for a time zone and locale chosen from small enums. getPersianCalendar and
 * getChristianCalendar build calendars for the current moment, shifted by getSecondOffset.
 * getDateBase and getDateString hand a date to SimpleDateFormat or PersianDateFormat. Jalali
 * arithmetic formats a date as Jalali "yyyyMMdd", adjusts the year, month and day as ints using
 * Jalali month lengths, and maps the result back to a Gregorian Date through GregorianJalaliBridge
 * via getChristianDate. No state is shared: each call builds its own calendars and formatters.
 */
package com.syvelio.common;

import com.ghasemkiani.util.icu.PersianCalendar;
import com.ghasemkiani.util.icu.PersianDateFormat;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public static int getSecondOffset(TimeZonesEnum timeZone) {
		// fixed one-hour shift; the time zone is not consulted
		return -60 * 60;
	}

	/**
	 * Returns an ICU Persian calendar holding the current moment in the given zone and locale,
	 * moved getSecondOffset seconds, that is one hour earlier. Any exception from the shift is
	 * rethrown wrapped in a RuntimeException.
	 */
	public static Calendar getPersianCalendar(TimeZonesEnum timeZone, LocalesEnum locale) {
		Calendar pcal = PersianCalendar.getInstance(TimeZone.getTimeZone(timeZone.getId()), new ULocale(
				locale.getLanguage(), locale.getCountry(), ""));
		try {

			pcal.add(Calendar.SECOND, getSecondOffset(timeZone));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return pcal;
	}

	/**
	 * Does the same as getPersianCalendar, but with the JDK Gregorian calendar.
	 */
	public static java.util.Calendar getChristianCalendar(TimeZonesEnum timeZone, LocalesEnum locale) {
		java.util.Calendar calendar = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone(timeZone.getId()),
				new Locale(locale.getLanguage(), locale.getCountry()));
		try {
			calendar.add(java.util.Calendar.SECOND, getSecondOffset(timeZone));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return calendar;
	}

	/**
	 * Converts a Jalali year, month and day to Gregorian through the bridge and returns midnight
	 * of that day in the JVM default zone. The bridge month is put straight into Calendar.MONTH,
	 * which counts January as 0.
	 */
	public static Date getChristianDate(int solarYear, int solarMonth, int solarDay) {
		GregorianJalaliBridge bridge = GregorianJalaliBridge.fromJalaliToGreg(solarYear, solarMonth, solarDay);
		GregorianJalaliBridge.DateStructure di = bridge.getGreg();
		java.util.Calendar cal = java.util.Calendar.getInstance();
		// Clearing zeroes the time fields taken from getInstance, so the result is midnight rather
		// than the current time of day on that date.
		cal.clear();
		cal.set(java.util.Calendar.YEAR, di.getYear());
		cal.set(java.util.Calendar.MONTH, di.getMonth());
		cal.set(java.util.Calendar.DAY_OF_MONTH, di.getDate());
		return cal.getTime();
	}

	/**
	 * Formats the current moment.
	 */
	public static String getDate(DateUtils.CalendarsEnum calendar, DateUtils.TimeZonesEnum timeZone,
			DateUtils.LocalesEnum locale, String format) {
		return getDate(new Date(), calendar, timeZone, locale, format);
	}

	/**
	 * Null format, calendar or zone fall back to "yyMMddhhmmss" (hh is the 12-hour clock),
	 * Gregorian and Tehran. Locale has no fallback and must not be null, since its getters are
	 * called directly.
	 */
	public static String getDateBase(Date date, DateUtils.CalendarsEnum calendar, DateUtils.TimeZonesEnum timeZone,
			DateUtils.LocalesEnum locale, String format) {
		format = format == null ? "yyMMddhhmmss" : format;
		calendar = calendar == null ? CalendarsEnum.Gregorian : calendar;
		timeZone = timeZone == null ? TimeZonesEnum.Tehran : timeZone;
		switch (calendar) {
			case Gregorian:
				java.util.TimeZone gtz = java.util.TimeZone.getTimeZone(timeZone.getId());
				Locale gloc = new Locale(locale.getLanguage(), locale.getCountry());
				java.util.Calendar gcal = getChristianCalendar(timeZone, locale);
				// setTime replaces the calendar's instant with date, so the one-hour shift applied
				// in getChristianCalendar does not reach the output; the zone comes from
				// sdf.setTimeZone.
				gcal.setTime(date);
				SimpleDateFormat sdf = new SimpleDateFormat(format, gloc);
				sdf.setTimeZone(gtz);
				return sdf.format(gcal.getTime());
			case Jalali: {
				TimeZone ptz = TimeZone.getTimeZone(timeZone.getId());
				// The Jalali formatter always gets the language "en" and takes only its country
				// from the caller's locale.
				ULocale ploc = new ULocale(LocalesEnum.en_US.getLanguage(), locale.getCountry(), "");
				Calendar pcal = getPersianCalendar(timeZone, locale);
				pcal.setTime(date);
				DateFormat pdf = new PersianDateFormat(format, ploc);
				pdf.setTimeZone(ptz);
				return pdf.format(pcal.getTime());
			}
		}
		// Reached only if the enum gains a constant without a case, because the calendar has
		// already been defaulted.
		return null;
	}

	public static String getDateString(DateUtils.CalendarsEnum calendar, DateUtils.TimeZonesEnum timeZone,
			DateUtils.LocalesEnum locale, String format) {
		return getDateString(new Date(), calendar, timeZone, locale, format);
	}

	/**
	 * Behaves like getDateBase, except that in the Jalali branch the formatter uses the caller's
	 * language too, for example "fa" for fa_IR.
	 */
	public static String getDateString(Date date, DateUtils.CalendarsEnum calendar, DateUtils.TimeZonesEnum timeZone,
			DateUtils.LocalesEnum locale, String format) {
		format = format == null ? "yyMMddhhmmss" : format;
		calendar = calendar == null ? CalendarsEnum.Gregorian : calendar;
		timeZone = timeZone == null ? TimeZonesEnum.Tehran : timeZone;
		switch (calendar) {
			case Gregorian:
				java.util.TimeZone gtz = java.util.TimeZone.getTimeZone(timeZone.getId());
				Locale gloc = new Locale(locale.getLanguage(), locale.getCountry());
				java.util.Calendar gcal = getChristianCalendar(timeZone, locale);
				gcal.setTime(date);
				SimpleDateFormat sdf = new SimpleDateFormat(format, gloc);
				sdf.setTimeZone(gtz);
				return sdf.format(gcal.getTime());
			case Jalali: {
				TimeZone ptz = TimeZone.getTimeZone(timeZone.getId());
				ULocale ploc = new ULocale(locale.getLanguage(), locale.getCountry(), "");
				Calendar pcal = getPersianCalendar(timeZone, locale);
				pcal.setTime(date);
				DateFormat pdf = new PersianDateFormat(format, ploc);
				pdf.setTimeZone(ptz);
				return pdf.format(pcal.getTime());
			}
		}
		return null;
	}

	/**
	 * Takes the shifted current time, renders it as java.sql.Date text and Time text in the JVM
	 * default zone, joins them with a space and parses the result with the database's format in
	 * the calendar's zone. Milliseconds are dropped, since Time text stops at seconds. The
	 * database format must accept text of the form "yyyy-mm-dd hh:mm:ss"; parse errors come back
	 * as RuntimeException.
	 */
	public static Timestamp getSQLTimestamp(Database database, TimeZonesEnum timeZone, LocalesEnum locale) {
		Date date = null;
		Timestamp timeStamp = null;
		try {
			java.util.Calendar calendar = getChristianCalendar(timeZone, locale);
			java.sql.Date dt = new java.sql.Date(calendar.getTimeInMillis());
			Time t = new Time(calendar.getTime().getTime());
			String format = database.getDateFormat();
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			sdf.setTimeZone(calendar.getTimeZone());
			date = sdf.parse(dt.toString() + " " + t.toString());
			timeStamp = new Timestamp(date.getTime());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return timeStamp;
	}

	/**
	 * Epoch zero, 1970-01-01 00:00:00 UTC.
	 */
	public static Timestamp getLowerBoundOfChristianTimestamp() {
		return new Timestamp(0);
	}
	
	public static java.sql.Date getLowerBoundOfChristianDate() {
		return new java.sql.Date(0);
	}

	/**
	 * Truncates both dates to midnight in the JVM default zone, then steps c2 forward one unit of
	 * field until it is no longer before c1, and returns the number of steps. For example, d1 =
	 * the 10th and d2 = the 1st with DAY_OF_MONTH give 9. The result is 0 whenever d1 is not after
	 * d2, so it is never negative. Zone and locale are used only on the Jalali path.
	 */
	@SuppressWarnings("deprecation")
	public static int getDiff(Date d1, Date d2, int field, CalendarsEnum calendarType, TimeZonesEnum timezone,
			LocalesEnum local) {
		java.util.Calendar c2 = java.util.Calendar.getInstance();
		java.util.Calendar c1 = java.util.Calendar.getInstance();
		c1.setTime(d1);
		c1.set(java.util.Calendar.HOUR_OF_DAY, 0);
		c1.set(java.util.Calendar.MINUTE, 0);
		c1.set(java.util.Calendar.SECOND, 0);
		c1.set(java.util.Calendar.MILLISECOND, 0);
		c2.setTime(d2);
		c2.set(java.util.Calendar.HOUR_OF_DAY, 0);
		c2.set(java.util.Calendar.MINUTE, 0);
		c2.set(java.util.Calendar.SECOND, 0);
		c2.set(java.util.Calendar.MILLISECOND, 0);
		int i = 0;
		while (c1.after(c2)) {
			i++;
			if (CalendarsEnum.Jalali.equals(calendarType)) {
				// addJalaliDate returns bridge midnights, so c2 stays at midnight and remains
				// comparable with c1.
				c2.setTime(addJalaliDate(c2.getTime(), field, 1, timezone, local));
			} else {
				// Relies on the lenient Calendar to carry over, for example day 31 set to 32
				// becomes the 1st of the next month.
				c2.set(field, c2.get(field) + 1);
			}
		}
		return i;
	}

	@SuppressWarnings("deprecation")
	public static Date addJalaliDate(Date date1, int field, int count, TimeZonesEnum timeSone, LocalesEnum locale) {
		Date date = new Date();
		date.setTime(date1.getTime());
		String gDateStr = DateUtils.getJalaliDate(date, timeSone, locale, "yyyyMMdd");
		// Indexed by the Calendar field constants YEAR, MONTH and DATE, so field indexes the array
		// directly. Month and day are 1-based as parsed from "yyyyMMdd".
		int[] gDateArray = new int[10];
		gDateArray[Calendar.YEAR] = Integer.parseInt(gDateStr.substring(0, 4));
		gDateArray[Calendar.MONTH] = Integer.parseInt(gDateStr.substring(4, 6));
		gDateArray[Calendar.DATE] = Integer.parseInt(gDateStr.substring(6, 8));
		for (int c = 0; c < count; c++) {
			gDateArray[field]++;
			// Example: 1402/06/31 plus one day gives DATE 32 with month 6, so the day becomes 32 %
			// 31 = 1 and the month 7, giving 1402/07/01.
			if (gDateArray[Calendar.DATE] > 31 && gDateArray[Calendar.MONTH] <= 6) {
				gDateArray[Calendar.DATE] = gDateArray[Calendar.DATE] % 31;
				gDateArray[Calendar.MONTH]++;
			} else if (gDateArray[Calendar.DATE] > 30 && gDateArray[Calendar.MONTH] > 6 && gDateArray[Calendar.MONTH] != 12) {
				gDateArray[Calendar.DATE] = gDateArray[Calendar.DATE] % 30;
				gDateArray[Calendar.MONTH]++;
			} else if (gDateArray[Calendar.DATE] > 29 && gDateArray[Calendar.MONTH] == 12) {
				gDateArray[Calendar.DATE] = (GregorianJalaliBridge.isLeapYear(gDateArray[Calendar.YEAR]) ? gDateArray[Calendar.DATE] % 30
						: gDateArray[Calendar.DATE] % 29);
				gDateArray[Calendar.MONTH]++;
			}
			// Example: month 12 plus one month gives 13, so the month becomes 13 % 12 = 1 and the
			// year goes up by one.
			if (gDateArray[Calendar.MONTH] > 12) {
				gDateArray[Calendar.MONTH] = gDateArray[Calendar.MONTH] % 12;
				gDateArray[Calendar.YEAR]++;
			}
		}
		return getChristianDate(gDateArray[Calendar.YEAR], gDateArray[Calendar.MONTH], gDateArray[Calendar.DATE]);
	}

	@SuppressWarnings("deprecation")
	public static Date subJalaliDate(Date date1, int field, int count, TimeZonesEnum timeSone, LocalesEnum locale) {
		Date date = new Date();
		date.setTime(date1.getTime());
		String gDateStr = DateUtils.getJalaliDate(date, timeSone, locale, "yyyyMMdd");
		int[] gDateArray = new int[10];
		gDateArray[Calendar.YEAR] = Integer.parseInt(gDateStr.substring(0, 4));
		gDateArray[Calendar.MONTH] = Integer.parseInt(gDateStr.substring(4, 6));
		gDateArray[Calendar.DATE] = Integer.parseInt(gDateStr.substring(6, 8));
		for (int c = 0; c < count; c++) {
			gDateArray[field]--;
			if (gDateArray[Calendar.DATE] < 1) {
				if (gDateArray[Calendar.MONTH] <= 7 && gDateArray[Calendar.MONTH] > 1) {
					gDateArray[Calendar.DATE] = 31;
				} else if (gDateArray[Calendar.MONTH] > 7) {
					gDateArray[Calendar.DATE] = 30;
				} else if (gDateArray[Calendar.MONTH] == 1) {
					// Example: 1403/01/01 minus one day gives day 0 in month 1, so the day is 30
					// if 1402 is a leap year and 29 otherwise; the month becomes 0 and wraps below
					// to 12 of 1402.
					gDateArray[Calendar.DATE] = (GregorianJalaliBridge.isLeapYear(gDateArray[Calendar.YEAR] - 1) ? 30 : 29);
				}
				gDateArray[Calendar.MONTH]--;
			}
			if (gDateArray[Calendar.MONTH] < 1) {
				gDateArray[Calendar.MONTH] = 12;
				gDateArray[Calendar.YEAR]--;
			}
		}
		return getChristianDate(gDateArray[Calendar.YEAR], gDateArray[Calendar.MONTH], gDateArray[Calendar.DATE]);
	}

	/**
	 * Unlike getDateBase, a null calendar returns null here instead of defaulting to Gregorian.
	 * Jalali output goes through getJalaliDate's day correction.
	 */
	public static String getDate(Date date, DateUtils.CalendarsEnum calendar, DateUtils.TimeZonesEnum timeZone,
			DateUtils.LocalesEnum locale, String format) {
		if (CalendarsEnum.Gregorian.equals(calendar)) {
			return DateUtils.getDateBase(date, calendar, timeZone, locale, format);
		} else if (CalendarsEnum.Jalali.equals(calendar)) {
			return getJalaliDate(date, timeZone, locale, format);
		} else {
			return null;
		}
	}

	/**
	 * When the Gregorian day in the zone is later than the bridge's, the date moves forward a day;
	 * when it is earlier, it moves back a day.
	 */
	@SuppressWarnings("deprecation")
	private static String getJalaliDate(Date date, DateUtils.TimeZonesEnum timeZone, DateUtils.LocalesEnum locale,
			String format) {
		Date gDate = new Date();
		gDate.setTime(date.getTime());
		// Formats in Jalali, maps that Jalali day back to Gregorian through the bridge, and
		// compares the two Gregorian days (the date's in the given zone, the bridge's midnight in
		// the JVM's). If they differ, the date is moved one day before formatting again, so the
		// output agrees with GregorianJalaliBridge.
		String jDateStr = DateUtils.getDateBase(gDate, CalendarsEnum.Jalali, timeZone, locale, "yyyyMMdd");
		int startYear = Integer.parseInt(jDateStr.substring(0, 4));
		int startMonth = Integer.parseInt(jDateStr.substring(4, 6));
		int startDay = Integer.parseInt(jDateStr.substring(6, 8));
		Date gDate2 = DateUtils.getChristianDate(startYear, startMonth, startDay);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// Formatting before setTimeZone keeps gDate2Str in the JVM default zone, matching the
		// midnight built by getChristianDate. The zone set next applies only to gDateStr.
		String gDate2Str = sdf.format(gDate2);
		sdf.setTimeZone(java.util.TimeZone.getTimeZone((timeZone == null ? TimeZonesEnum.Tehran : timeZone).getId()));
		String gDateStr = sdf.format(gDate);
		// Both strings are fixed-width "yyyyMMdd", so string order equals date order.
		if (gDateStr.compareTo(gDate2Str) > 0) {
			// The deprecated setDate is lenient and uses the JVM default zone; a day past the
			// month end carries into the next month.
			gDate.setDate(gDate.getDate() + 1);
		} else if (gDateStr.compareTo(gDate2Str) < 0) {
			gDate.setDate(gDate.getDate() - 1);
		}
		return DateUtils.getDateBase(gDate, CalendarsEnum.Jalali, timeZone, locale, format);
	}

	/**
	 * @param d1
	 * @param d2
	 * @return zero if both dates are equal regarding year, month and date, which
	 *         is a better version of Date.compareTo
	 */
	@SuppressWarnings("deprecation")
	public static int compareDate(Date d1, Date d2) {
		// Uses the deprecated getters in the JVM default zone. Two instants on the same day return
		// 0; otherwise the result is the instant order that compareTo gives.
		if (d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth() && d1.getDate() == d2.getDate()) {
			return 0;
		}
		return d1.compareTo(d2);
	}

	public enum CalendarsEnum {
		Gregorian, Jalali
	}

	/**
	 * Language and country pairs used to build both Locale and ULocale.
	 */
	public enum LocalesEnum {
		en_US("en", "US"), fa_IR("fa", "IR");

		private final String language;
		private final String country;

		private LocalesEnum(String language, String country) {
			this.language = language;
			this.country = country;
		}

		public String getCountry() {
			return this.country;
		}

		public String getLanguage() {
			return this.language;
		}
	};

	/**
	 * IANA zone ids passed to both the JDK and ICU TimeZone lookups.
	 */
	public enum TimeZonesEnum {
		Tehran("Asia/Tehran"), Greenwich("Etc/GMT+0");

		private final String id;

		private TimeZonesEnum(String id) {
			this.id = id;
		}

		public String getId() {
			return this.id;
		}
	};

}

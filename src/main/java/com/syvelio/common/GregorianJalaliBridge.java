/*
 * Converts one day between the Gregorian and Jalali calendars through its epoch day, with the
 * Jalali arithmetic of ICU's PersianCalendar (33-year rule) in GMT. Day arithmetic is linear in
 * both directions, so day 0 of a month is the last day of the month before.
 */
package com.syvelio.common;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.PersianCalendar;
import com.ibm.icu.util.TimeZone;

import java.time.LocalDate;
import java.util.Locale;

public class GregorianJalaliBridge {
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private final DateStructure greg;
	private final DateStructure jalali;

	private GregorianJalaliBridge(long epochDay) {
		LocalDate date = LocalDate.ofEpochDay(epochDay);
		// The Gregorian month is 0-based, ready for Calendar.MONTH.
		greg = new DateStructure(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		Calendar cal = new PersianCalendar(TimeZone.GMT_ZONE);
		cal.setTimeInMillis(epochDay * DAY_MILLIS);
		jalali = new DateStructure(cal.get(Calendar.EXTENDED_YEAR), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * The month runs from 1 to 12.
	 */
	public static GregorianJalaliBridge fromGregToJalali(int year, int month, int day) {
		return new GregorianJalaliBridge(LocalDate.of(year, month, 1).toEpochDay() + day - 1);
	}

	/**
	 * The Jalali month runs from 1 to 12.
	 */
	public static GregorianJalaliBridge fromJalaliToGreg(int year, int month, int day) {
		Calendar cal = new PersianCalendar(TimeZone.GMT_ZONE);
		cal.clear();
		cal.set(year, month - 1, 1);
		return new GregorianJalaliBridge(Math.floorDiv(cal.getTimeInMillis(), DAY_MILLIS) + day - 1);
	}

	/**
	 * A leap year's 12/30 stays in month 12.
	 */
	public static boolean isLeapYear(int year) {
		return fromJalaliToGreg(year, 12, 30).getJalali().getDate() == 30;
	}

	public DateStructure getGreg() {
		return greg;
	}

	public DateStructure getJalali() {
		return jalali;
	}

	public static class DateStructure {
		private final int year;
		private final int month;
		private final int date;

		public DateStructure(int year, int month, int date) {
			this.year = year;
			this.month = month;
			this.date = date;
		}

		public int getYear() {
			return year;
		}

		public int getMonth() {
			return month;
		}

		public int getDate() {
			return date;
		}

		/**
		 * For example 1402/06/31 with "/", or 14020631 with "".
		 */
		public String toString(String delimiter) {
			return String.format(Locale.ROOT, "%d%s%02d%s%02d", year, delimiter, month, delimiter, date);
		}
	}
}

/*
 * Converts one day between the Gregorian and Jalali calendars through its Julian day number, with
 * the Jalali arithmetic of PersianCalendarHelper. Day arithmetic is linear in both directions, so
 * day 0 of a month is the last day of the month before.
 */
package com.syvelio.common;

import com.ghasemkiani.util.PersianCalendarHelper;

import java.time.LocalDate;
import java.util.Locale;

public class GregorianJalaliBridge {
	/**
	 * Julian day number of 1970-01-01, the epoch day 0 of java.time.
	 */
	private static final long EPOCH_JULIAN_DAY = 2440588;

	private final DateStructure greg;
	private final DateStructure jalali;

	private GregorianJalaliBridge(long julianDay) {
		LocalDate date = LocalDate.ofEpochDay(julianDay - EPOCH_JULIAN_DAY);
		// The Gregorian month is 0-based, ready for Calendar.MONTH.
		greg = new DateStructure(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		// jp packs the year, the 0-based month and the day as year << 16 | month << 8 | day.
		long packed = PersianCalendarHelper.jp(julianDay);
		jalali = new DateStructure((int) (packed >> 16), (int) ((packed >> 8) & 0xff) + 1, (int) (packed & 0xff));
	}

	/**
	 * The month runs from 1 to 12.
	 */
	public static GregorianJalaliBridge fromGregToJalali(int year, int month, int day) {
		LocalDate date = LocalDate.of(year, month, 1).plusDays(day - 1);
		return new GregorianJalaliBridge(date.toEpochDay() + EPOCH_JULIAN_DAY);
	}

	/**
	 * The Jalali month runs from 1 to 12.
	 */
	public static GregorianJalaliBridge fromJalaliToGreg(int year, int month, int day) {
		return new GregorianJalaliBridge(PersianCalendarHelper.pj(year, month - 1, day));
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

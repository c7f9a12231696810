/*
 * Converts Gregorian dates into Jalali calendar strings through GregorianJalaliBridge, parses
 * Jalali strings back into Dates, and measures differences in days. Times of day are formatted in
 * the Asia/Tehran zone. The year, month and day handed to the bridge come from a Calendar in the
 * JVM default zone.
 */
package com.syvelio.common;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatUtils {
	/**
	 * Pattern used by formetDate: a four-digit year through seconds, with a 24-hour clock.
	 */
	public static String SQL_2005_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Truncates both dates to midnight in the default zone and compares those. Two times on the
	 * same day give 0, an earlier first day gives a negative value, and a later one gives a
	 * positive value.
	 */
	public static long compareDate(Date firstDate, Date seccondDate){

		Calendar cal1st = Calendar.getInstance();
		cal1st.setTime(firstDate);
		cal1st.set(Calendar.HOUR_OF_DAY, 0);
		cal1st.set(Calendar.MINUTE, 0);
		cal1st.set(Calendar.SECOND, 0);
		cal1st.set(Calendar.MILLISECOND, 0);
		Calendar cal2nd = Calendar.getInstance();
		cal2nd.setTime(seccondDate);
		cal2nd.set(Calendar.HOUR_OF_DAY, 0);
		cal2nd.set(Calendar.MINUTE, 0);
		cal2nd.set(Calendar.SECOND, 0);
		cal2nd.set(Calendar.MILLISECOND, 0);
		return cal1st.getTime().compareTo(cal2nd.getTime());
	}
	
	public static String getCurrentDateInPersianFormat()
	{
		Date currentTime = new Date();

		return getJalaliDate( currentTime);
	}
	
	/**
	 * The result is the Tehran time as HH:mm:ss, then four spaces, then the Jalali date joined
	 * with slashes.
	 */
	public static String getDateInPersianFormat(Date Gredate)
	{				
		DateFormat outdfm = new SimpleDateFormat("HH:mm:ss");
		outdfm.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));

		String time = outdfm.format(Gredate);

		Calendar myCalendar = Calendar.getInstance();
		myCalendar.setTime(Gredate);
		int year = myCalendar.get(Calendar.YEAR);
		int month = myCalendar.get(Calendar.MONTH)+1;
		int day = myCalendar.get(Calendar.DAY_OF_MONTH);

		return time+"    "+GregorianJalaliBridge.fromGregToJalali( year, month, day).getJalali().toString("/");
	}
	
	/**
	 * Converting a gregory date to a iranian date 
	 * @param date gregory date
	 * @return Jalali date
	 */
	public static String JalaliDateStringFormat(Date date)
	{
		// A null date yields an empty string instead of an exception.
		if(date == null){
			return "";
		}
		Calendar myCalendar = Calendar.getInstance();
		myCalendar.setTime(date);
		int year = myCalendar.get(Calendar.YEAR);
		int month = myCalendar.get(Calendar.MONTH)+1;//Calendar months are zero-based
		int day = myCalendar.get(Calendar.DAY_OF_MONTH);
		return GregorianJalaliBridge.fromGregToJalali( year, month, day).getJalali().toString("/");
	}
	
	
	public static String getTimeInPersianFormat(Date Gredate)
	{
		DateFormat outdfm = new SimpleDateFormat("HH:mm");
		outdfm.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));

		return outdfm.format(Gredate);

	}
	/**
	 * The Jalali date is built with no separator, and the time, in the caller's pattern, follows
	 * it directly with no space.
	 */
	public static  String getDateInPersianFormat(
			Date Gredate,
			String timeFormae)
	{
		DateFormat outdfm = new SimpleDateFormat(timeFormae);
		outdfm.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));

		String time = outdfm.format(Gredate);

		Calendar myCalendar = Calendar.getInstance();
		myCalendar.setTime(Gredate);
		int year = myCalendar.get(Calendar.YEAR);
		int month = myCalendar.get(Calendar.MONTH)+1;
		int day = myCalendar.get(Calendar.DAY_OF_MONTH);
		String date = GregorianJalaliBridge.fromGregToJalali( year, month, day).getJalali().toString("");
		return date+time;
	}

	public static String getJalaliDate(Date greDate)
	{
		if(greDate == null ){
			return "";
		}
		Calendar myCalendar = Calendar.getInstance();
		myCalendar.setTime(greDate);
		int year = myCalendar.get(Calendar.YEAR);
		int month = myCalendar.get(Calendar.MONTH)+1;
		int day = myCalendar.get(Calendar.DAY_OF_MONTH);

		return GregorianJalaliBridge.fromGregToJalali( year, month, day).getJalali().toString("/");
	}
	
	/**
	 * Re-renders a Jalali string as a Gregorian yyyy/MM/dd string by way of getGrgDate.
	 */
	public static String getGregFormatStr(String jalaliDateStr, String delm ){
		Date d = getGrgDate(jalaliDateStr, delm);
		return(new SimpleDateFormat("yyyy/MM/dd").format(d));
	}
	public static Date getGrgDate(String jalaliDateStr, String delm )
	{
		// split treats delm as a regular expression, so "." or "|" must be escaped. Fewer than
		// three parts throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
		// NumberFormatException.
		String[] tokens = jalaliDateStr.split(delm);
		int jalaliYear =  Integer.valueOf(tokens[0]);
		int jalaliMonth = Integer.valueOf(tokens[1]);
		int jalaliDate = Integer.valueOf(tokens[2]);

		GregorianJalaliBridge.DateStructure dateStructure = GregorianJalaliBridge.fromJalaliToGreg(jalaliYear, jalaliMonth, jalaliDate).getGreg();
		// The calendar starts at the current instant, so the returned Date keeps the current time
		// of day.
		Calendar calendar = Calendar.getInstance();

		calendar.set(Calendar.YEAR, dateStructure.getYear());
		// getMonth() goes into Calendar.MONTH unchanged, and Calendar counts January as 0.
		calendar.set(Calendar.MONTH, dateStructure.getMonth());
		calendar.set(Calendar.DAY_OF_MONTH, dateStructure.getDate());
		return calendar.getTime() ;
	}
	
	@SuppressWarnings("deprecation")
	public static String formetDate(Date date) {
		SimpleDateFormat formetter =  new SimpleDateFormat(SQL_2005_DATE_FORMAT);
		return 	formetter.format(date);
	}
	
	@SuppressWarnings("deprecation")
	public static long dateDifference(Date date2, Date date1) {
		try {
			SimpleDateFormat sdf  = new SimpleDateFormat("yyMMdd");
			String date1Str = sdf.format(date2);
			date2 = sdf.parse(date1Str);
			String date2Str = sdf.format(date1);
			date1 = sdf.parse(date2Str);
			return date2.getTime()/24/60/60/1000-date1.getTime()/24/60/60/1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@SuppressWarnings("deprecation")
	static long dayDiff(Date d1, Date d2) {
		long result=0;
		try {
			SimpleDateFormat sdf  = new SimpleDateFormat("yyMMdd");
			String date1Str = sdf.format(d1);
			d1 = sdf.parse(date1Str);
			String date2Str = sdf.format(d2);
			d2 = sdf.parse(date2Str);
			long delayTime = (d1.getTime()-d2.getTime())/1000/60/60/24;
			System.out.println(delayTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		d1.setHours(0);
		d1.setMinutes(0);
		d1.setSeconds(0);
		d2.setHours(0);
		d2.setMinutes(0);
		d2.setSeconds(0);
		// Prints the difference found by dividing each date separately and the one found by
		// dividing the difference once; only the first is returned.
		System.out.println("d1.getTime()/24/60/60/1000-d2.getTime()/24/60/60/1000 = " + (d1.getTime()/24/60/60/1000-d2.getTime()/24/60/60/1000));
		System.out.println("(d1.getTime()-d2.getTime())/24/60/60/1000 = " + (d1.getTime()-d2.getTime())/24/60/60/1000);
		result = d1.getTime()/24/60/60/1000-d2.getTime()/24/60/60/1000;
		
		return result;
	}
}

/*
 * Keeps a static snapshot of the current time that drives date-based choices elsewhere: whether it
 * is day or night (flag 0 for hours 6 to 17, 1 otherwise), the weekday label, a query suffix and a
 * background drawable per weekday. initalize takes the first snapshot once per process, while
 * isDayChange and isDayNightChange take fresh ones and update the stored day and flag. The
 * calendar field stays null until one of these three has run, so the getters that read it must be
 * called after.
 */
package com.alrovio.mobile.android.hskywatch.data;

import com.alrovio.mobile.android.hskywatch.R;

import java.util.Calendar;

public class CalendarResourceFactory { 
	private static int dayornight = 0, day = 0;
	private static Calendar calendar;
	public static boolean firsttime = true;
	
	public static void initalize() {
		if(firsttime) {
			calendar = Calendar.getInstance();
			day = calendar.get(Calendar.DATE);
			int hr = calendar.get(Calendar.HOUR_OF_DAY);
			// Hours 6 through 17 count as day: hour 6 gives flag 0, while 5 and 18 give flag 1.
			if(hr > 5 && hr < 18) {
				dayornight = 0;
			} else {
				dayornight = 1;					
			}
			firsttime = false;
		}
	}
	
	/**
	 * Takes the time anew, so the other getters read the new day too, and reports whether the date
	 * moved on since the last check.
	 */
	public static boolean isDayChange() {
		calendar = Calendar.getInstance();
		// Only the day of the month is compared, so a check made exactly one month later on the
		// same date returns false.
		if(day == calendar.get(Calendar.DATE)) {
			return false;
		} else {
			day = calendar.get(Calendar.DATE);
			return true;
		}
	}
	
	/**
	 * Takes the time anew and updates the stored day/night flag as a side effect, so a second call
	 * in a row returns false.
	 */
	public static boolean isDayNightChange() {
		calendar = Calendar.getInstance();
		int hr = calendar.get(Calendar.HOUR_OF_DAY);
		if(hr > 5 && hr < 18) {
			if(dayornight == 1) {
				dayornight = 0;
				return true;
			}
		} else {
			if(dayornight == 0) {
				dayornight = 1;
				return true;
			}					
		}
		return false;
	}
	
	public static int getDayNight() {
		return dayornight;
	}
	
	public static String getDayNightValue() {
		// Uses the hour of the last snapshot, not the stored flag, so it can differ from
		// getDayNight after isDayChange has refreshed the calendar without isDayNightChange.
		int hr = calendar.get(Calendar.HOUR_OF_DAY);
		String returnString = "";
		if(hr > 5 && hr < 18) {
			returnString = "&time=0";
		} else {
			returnString = "&time=1";
		}
		return returnString;
	}
	
	public static String getDayName() {
		String returnString = "";
		switch(calendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY :
			returnString = "วันอาทิตย์ ที่ ";
			break;
		case Calendar.MONDAY :
			returnString = "วันจันทร์ ที่ ";
			break;
		case Calendar.TUESDAY :
			returnString = "วันอังคาร ที่ ";
			break;
		case Calendar.WEDNESDAY :
			returnString = "วันพุธ ที่ ";
			break;
		case Calendar.THURSDAY :
			returnString = "วันพฤหัสบดี ที่ ";
			break;
		case Calendar.FRIDAY :
			returnString = "วันศุกร์ ที่ ";
			break;
		case Calendar.SATURDAY :
			returnString = "วันเสาร์ ที่ ";
			break;
		}
		return returnString;
	}
	
	public static int getBackgroundResource(int day) {
		int returnValue = R.drawable.day1;
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the offset is added without
		// wrapping: 2 or 9 give day2, 3 or 10 give day3, 4 to 7 give day4 to day7, and any other
		// sum, such as 1, 8 or 11, keeps day1. For example Friday (6) with offset 3 gives 9, so
		// day2.
		int cal = calendar.get(Calendar.DAY_OF_WEEK)+day;
	    switch (cal) {
        case (2) :
        case (9) :
                returnValue = R.drawable.day2;
                break;
        case (3) :
        case (10) :
                returnValue = R.drawable.day3;
                break;
        case (4) :
                returnValue = R.drawable.day4;
                break;
        case (5) :
                returnValue = R.drawable.day5;
                break;
		case (6) :
			returnValue = R.drawable.day6;
			break;
		case (7) :
			returnValue = R.drawable.day7;
			break;
		}
		return returnValue;
	}
}

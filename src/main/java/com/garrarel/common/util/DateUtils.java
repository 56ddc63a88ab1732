/*
 * Static helpers that print the current time in locale or custom formats, and reparse, shift or
 * reformat date strings and timestamps with SimpleDateFormat. The reparsing helpers catch parse
 * failures and return a fallback value instead of throwing.
 */
package com.garrarel.common.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DateUtils {

	private static final Log log = LogFactory.getLog(DateUtils.class);

	public static String getNowDateTime() {
		// Uses the default locale's date-time style, so the output differs between machines.
		return DateFormat.getDateTimeInstance().format(new java.util.Date());
	}

	public static String getNowDate() {
		return DateFormat.getDateInstance().format(new java.util.Date());
	}

	public static String getNowTime() {
		return DateFormat.getTimeInstance().format(new java.util.Date());
	}

	public static String getNowDate(String pDateStyle) {
		return new SimpleDateFormat(pDateStyle).format(new Date());
	}

	public static String changeStyle(String pDate, String pOrgStyle,
			String pDateStyle) {
		String strDate = "";
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat(pOrgStyle).parse(pDate));
			strDate = new SimpleDateFormat(pDateStyle).format(calendar.getTime());
		} catch (Exception e) {
			// An unparsable date or bad pattern returns pDate unchanged rather than failing.
			strDate = pDate;
		}
		return strDate;
	}

	public static String changeStyle(Double rate) {
		String rates = "";
		NumberFormat numberFormat = NumberFormat.getPercentInstance();

		// Formats a ratio as a percent in the default locale; for example, 0.25 gives "25%".
		rates = numberFormat.format(rate);
		return rates;
	}

	public static String getNowTime(String format) {
		SimpleDateFormat df = new SimpleDateFormat(format);
		return df.format(new java.util.Date());
	}

	public static String getMonthAgo(int amount, int year, String oldDate) {
		String dateStr = "";

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			java.util.Date date = sdf.parse(oldDate);
			Calendar cal = Calendar.getInstance();

			cal.setTime(date);
			// Months are added before years, and Calendar clamps the day, so adding one month to
			// the 31st of January gives the last day of February; an unparsable oldDate returns
			// "".
			cal.add(Calendar.MONTH, amount);
			cal.add(Calendar.YEAR, year);
			java.util.Date retDate = cal.getTime();
			dateStr = sdf.format(retDate);
		} catch (Exception e) {
			log.error("出错详情：", e);
		}

		return dateStr;
	}

	public static String nDaysAfterOneDateString(String dateStr,
			String dateFormatStr, int n) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormatStr);
		Date date = null;
		try {
			date = simpleDateFormat.parse(dateStr);
		} catch (Exception e) {
			log.error("出错详情：", e);
			return "";
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// A negative n moves back; the result uses the same pattern as the input, and an
		// unparsable dateStr returns "".
		calendar.add(Calendar.DATE, n);
		date = calendar.getTime();

		return simpleDateFormat.format(date);
	}

	/**
	 * 把日期类转化成对应格式的字符串
	 */
	public static String timestampToStr(Timestamp timestamp, String dateFormatStr) {
		String str = "";
		DateFormat sdf = new SimpleDateFormat(dateFormatStr);
		try {
			// A failed format, such as a null timestamp, is logged and yields "".
			str = sdf.format(timestamp);
		} catch (Exception e) {
			log.error("出错详情：", e);
		}
		return str;
	}

}

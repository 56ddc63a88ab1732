/*
 * Formats numbers as strings with DecimalFormat patterns in the default locale.
 */
package com.garrarel.common.util;

import java.text.DecimalFormat;

public class NumberUtils {
	public static String doubleToStr(double pValue) {
		// The # pattern drops trailing zeros and the point, rounding half-even to two places: 3.10
		// gives "3.1" and 2.0 gives "2".
		DecimalFormat decimalFormat = new DecimalFormat("################.##");
		return decimalFormat.format(pValue);
	}

	public static String doubleToStr(double pValue, String pFormat) {
		DecimalFormat decimalFormat = new DecimalFormat(pFormat);
		return decimalFormat.format(pValue);
	}

	public static String longToStr(long pValue) {
		return Long.toString(pValue);
	}

	/**
	 * 转换double型为标准货币格式字符串，以金额类数据格式（保留两位小数点）
	 * 
	 * @return String:#,###,###,###,###,###,##0.00
	 */
	public static String doubleToCurrencyStr(double pValue) {
		// Always two decimals with grouping, e.g. 1234.5 gives "1,234.50" in a locale using comma
		// and dot.
		DecimalFormat decimalFormat = new DecimalFormat(
				"#,###,###,###,###,###,##0.00");
		return decimalFormat.format(pValue);
	}
}

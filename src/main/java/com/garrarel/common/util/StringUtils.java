/*
 * Static string helpers: defaults for null or empty text, number parsing with fallbacks,
 * BigDecimal conversion that strips commas, a literal-substring split and replace, flag checks,
 * fixed-width padding, and pinyin conversion through pinyin4j. The int, long and double parsers
 * fall back only on null or ""; any other unparsable text throws NumberFormatException. The
 * BigDecimal converters instead catch the failure and parse the default.
 */
package com.garrarel.common.util;

import com.garrarel.common.pub.GarrarelConstants;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StringUtils {

	private static final Log log = LogFactory.getLog(StringUtils.class);

	public static boolean isEmpty(String pStr) {
		if (pStr == null) {
			return true;
		}
		if (pStr.length() == 0) {
			return true;
		}
		return false;
	}

	public static String defIfEmpty(String pStr, String pDefStr) {
		return isEmpty(pStr) ? pDefStr : pStr;
	}

	public static String defStr(String pStr) {
		return pStr != null ? pStr : "";
	}

	public static String defStr(String pStr, String pDefStr) {
		return pStr != null ? pStr : pDefStr;
	}

	public static int strToInt(String pStr) {
		return strToInt(pStr, 0);
	}

	public static int strToInt(String pStr, int pDefValue) {
		// No trimming is done, so " 12" throws NumberFormatException.
		return (pStr != null && !pStr.equals("")) ? Integer.parseInt(pStr)
				: pDefValue;
	}

	public static long strToLong(String pStr) {
		return (pStr != null && !pStr.equals("")) ? Long.parseLong(pStr) : 0;
	}

	public static long strToLong(String pStr, int pDefValue) {
		return (pStr != null && !pStr.equals("")) ? Long.parseLong(pStr)
				: pDefValue;
	}

	public static double strToDouble(String pStr) {
		return (pStr != null && !pStr.equals("")) ? Double.parseDouble(pStr)
				: 0;
	}

	public static double strToDouble(String pStr, double pDefValue) {
		return (pStr != null && !pStr.equals("")) ? Double.parseDouble(pStr)
				: pDefValue;
	}

	/**
	 * 转换String型为BigDecimal型（去掉字符串中逗号 ","）
	 * 
	 * @param pStr
	 *            : 含逗号的数字字符串
	 * @param pDefValue
	 *            : 转换失败时的默认值，如 "0"
	 */
	public static BigDecimal strToBigDecimal(String pStr, String pDefValue) {
		// pStr must not be null; replaceAll reads the comma as a regex that matches a literal
		// comma, so "1,234.50" becomes 1234.50; pDefValue must itself parse, or the fallback
		// throws.
		pStr = pStr.replaceAll(GarrarelConstants.COMMA_SPLIT, "");
		try {
			return new BigDecimal(pStr);
		} catch (Exception e) {
			return new BigDecimal(pDefValue);
		}
	}

	/**
	 * 转换String型为BigDecimal型（去掉字符串中逗号 ","）
	 * 
	 * @param obj
	 *            : 字符串或者数组
	 * @param pDefValue
	 *            : 转换失败时的默认值，如 "0"
	 */
	public static BigDecimal objectToBigDecimal(Object obj, String pDefValue) {
		String strValue;
		// obj must not be null; an array must be a String[] or the cast throws ClassCastException,
		// and an empty array throws at index 0.
		if (obj.getClass().isArray()) {
			// 如果是数组的话，取数组的第一个值
			String[] strArr = (String[]) obj;
			strValue = strArr[0];
		} else {
			strValue = String.valueOf(obj);
		}
		strValue = strValue.replaceAll(GarrarelConstants.COMMA_SPLIT, "");
		try {
			return new BigDecimal(strValue);
		} catch (Exception e) {
			return new BigDecimal(pDefValue);
		}
	}

	public static String strToCurrencyStr(String str) {
		// Null or empty input gives "0.00"; other non-numeric text throws from strToDouble.
		return NumberUtils.doubleToCurrencyStr(strToDouble(str));
	}

	public static ArrayList<String> splitToArrayList(String pMsgPack,
			String pMsgSeq) {// 分割函数
		ArrayList<String> arrayList = new ArrayList<String>();

		int iPos = 0, iId = 0;
		String strTemp = pMsgPack;
		// Splits on the literal separator, not a regex: "a,,b," with "," gives [a, "", b], keeping
		// empty pieces between separators but adding no trailing empty piece.
		while ((iPos = strTemp.indexOf(pMsgSeq)) >= 0) {
			// An empty separator is found at index 0 every time, so without this break the loop
			// would never end.
			if (pMsgSeq.length() <= 0)
				break;
			arrayList.add(iId, strTemp.substring(0, iPos));
			strTemp = strTemp.substring(iPos + pMsgSeq.length());
			iId++;
		}
		// A positive byte length means the remainder is non-empty; an empty pMsgPack yields an
		// empty list.
		if (strTemp.getBytes().length > 0)
			arrayList.add(iId, strTemp);
		return arrayList;
	}

	public static String[] splitToArrayString(String pSource, String pSplitStr) {
		ArrayList<String> arrayList = splitToArrayList(pSource, pSplitStr);
		String[] arryStr = new String[arrayList.size()];
		arrayList.toArray(arryStr);
		return arryStr;
	}

	public static String swapString(String pStr, String pFromStr, String pToStr) {
		// 将pStr中的pFromStr，替换为pToStr
		if (pStr == null) {
			return null;
		} else {
			// Example: "a-b-" with "-" to "+" splits into [a, b] and joins to "a+b"; the end check
			// below then adds the final "+", giving "a+b+".
			String[] arryStr = splitToArrayString(pStr, pFromStr);
			StringBuffer reStr = new StringBuffer();
			if (arryStr != null && arryStr.length > 0) {
				for (int i = 0; i < arryStr.length; i++) {
					reStr.append(arryStr[i]);
					if (i < (arryStr.length - 1)) {
						reStr.append(pToStr);
					}
				}
			}
			// the split leaves no piece after a pFromStr at the end of pStr
			if (String.join(pFromStr, arryStr).length() < pStr.length()) {
				reStr.append(pToStr);
			}
			return reStr.toString();
		}
	}

	public static boolean isOnlyDisplay(String disabled) {
		// Matching is exact and case-sensitive; null returns false.
		if ("disabled".equals(disabled) || "yes".equals(disabled)
				|| "true".equals(disabled)) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	public static boolean isHidden(String hidden) {
		if ("true".equals(hidden)) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	public static boolean hasContain(String[] array, String s) {
		if (StringUtils.isEmpty(s))
			return Boolean.FALSE;
		if (array == null || array.length == 0)
			return Boolean.FALSE;

		for (String e : array) {
			// s is the receiver of equals, so null entries in array just fail to match.
			if (s.equals(e)) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	public static boolean isDefStr(String str, char c) {
		int iCount = 0;
		if (isEmpty(str)) {
			return Boolean.FALSE;
		}
		for (int i = 0; i < str.length(); i++) {
			char temp = str.charAt(i);
			if (c == temp) {
				iCount++;
			}
		}
		// True only when every character equals c, e.g. ("000", '0'); null or empty text returns
		// false.
		if (iCount == str.length()) {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}

	/**
	 * 对字符串进行补足固定长度，超长则截断；pos为'L'时在左侧填充，否则在右侧填充
	 */
	public static String strFilterChar(String str, int length, char pos,
			char fillChar) {
		// Null counts as empty. Example: ("7", 3, 'L', '0') gives "007", while ("abcd", 2, ...)
		// gives "ab" whatever pos is; any pos other than 'L' pads on the right.
		String strResult = defStr(str);
		int len = strResult.length();
		if (len > length) {
			strResult = strResult.substring(0, length);
		} else {
			for (int i = len; i < length; i++) {
				if (pos == 'L') {
					strResult = fillChar + strResult;
				} else {
					strResult = strResult + fillChar;
				}
			}
		}
		return strResult;
	}

	/**
	 * 中文转拼,拼音加空格
	 * 
	 * @param src
	 * @return 每个字的拼音首字母大写，以空格分隔
	 */
	public static String toPiYin(String src) {
		String retStr = "";
		String[] ss = {};
		// src must not be null.
		char[] strs = src.toCharArray();
		try {
			HanyuPinyinOutputFormat outFormat = new HanyuPinyinOutputFormat();
			outFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			outFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			outFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
			for (int i = 0; i < strs.length; i++) {
				ss = PinyinHelper.toHanyuPinyinStringArray(strs[i], outFormat);
				// 非汉字（数字、字母、标点等）没有拼音，原样保留
				if (ss == null || ss.length == 0) {
					retStr += strs[i] + " ";
					continue;
				}
				// Uses the first reading of a character with several pronunciations and
				// capitalises its first letter; every output item is followed by a space, so 中国
				// gives "Zhong Guo " with a trailing space.
				retStr += ss[0].substring(0, 1).toUpperCase()
						+ ss[0].substring(1) + " ";
			}
			System.out.println(retStr);
			return retStr;
		} catch (Exception e) {
			log.error("出错详情：", e);
		}
		return retStr;
	}

	/** 字符间加空格 **/
	public static String toSpacesString(String string) {
		String strs = "";
		// Example: "ab" gives "a b ", with a trailing space; null input throws.
		for (char s : string.toCharArray()) {
			strs += s + " ";
		}
		return strs;
	}

}

/*
 * Formats and parses numbers for display. Formatting goes through DecimalFormat patterns. The
 * rounding helpers round up using ceilToLong or integer division. Parsing falls back to 0 on bad
 * input, and maskNumber hides digits of a thousands-grouped value.
 */
package com.obdavex.app.wqhouse.util;

import java.text.DecimalFormat;

public class NumberUtils {
	public static String formatWithPattern(double d, String pattern) {
		// A fresh DecimalFormat per call means concurrent callers never share one, since
		// DecimalFormat is not thread-safe. It uses the default locale's symbols, so grouping and
		// decimal marks follow that locale.
		DecimalFormat df = new DecimalFormat();
		df.applyPattern(pattern);
		return df.format(d);
	}

	public static String formatDecimal(double d) {
        // Keeps at most two decimals and drops trailing zeros: 3.14159 gives "3.14", and 2.0 gives
        // "2".
        return formatWithPattern(d, "0.##");
    }

	public static String formatThousands(double d){
		// Rounds up before grouping: 1234.2 becomes 1235, then "1,235".
		return formatWithPattern(ceilToLong(d), "#,##0");
	}

	public static String toCeilString(double d) {
		return ceilToLong(d) + "";
	}

	public static String formatThousandsDecimal(double d){
		return formatWithPattern(d, "#,##0.##");
	}

	public static String formatMoney(double d){
		return formatWithPattern(d, "#,##0.00");
	}

	public static String formatTwoDigits(double d) {
		// Pads to at least two integer digits: 7 gives "07".
		return formatWithPattern(d, "00");
	}

	public static String roundUpToHundred(double d) {
		// Example: 250 gives e = 2; the remainder 50 is above 0, so e becomes 3 and the result is
		// "300". 200 stays "200".
		long e = (int) (d / 100.0);
		e = d % 100 > 0 ? e + 1 : e;
		return e * 100 + "";
	}

	public static double parseDoubleOrZero(String str){
		// Null, empty or non-numeric input returns 0 after printing the stack trace.
		double doubleValue = 0;
		try {
			doubleValue = Double.parseDouble(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doubleValue;
	}

	public static int parseIntOrZero(String str) {
        int value = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null as well, so null also yields
            // 0.
            value = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String maskNumber(int number) {
        String val = formatThousands(number);
        String maskStr = "";
        // Five or more digits (grouped length over five) keep the leading characters and mask the
        // last five digits. 1234567 is "1,234,567", length 9, and becomes "1,2**,***". 12345
        // becomes "**,***".
        if (val.length() > 5) {
            int index = val.length() - 1;
            maskStr = val.substring(0, (index - 5)) + "**,***";
        } else if (val.indexOf(",") > -1) {
            String[] temp = val.split(",");
            String maskStrPart = "";
            for (int i = 0; i < temp[0].length(); i++) {
                maskStrPart += "*";
            }
            maskStr = maskStrPart + ",***";
        } else {
            // Three digits or fewer are fully starred: 123 gives "***".
            for (int i = 0; i < val.length(); i++) {
                maskStr += "*";
            }
        }
        return maskStr;
    }

	public static long ceilToLong(double d) {
		// Rounds toward positive infinity. 2.3 truncates to 2, and the fraction 0.3 is above 0, so
		// the result is 3. 4.0 stays 4. For -2.5, truncation gives -2; the difference -0.5 is not
		// above 0, so the result is -2.
		long e = (int) d;
		e = d - e > 0 ? e + 1 : e;
		return e;
	}
}

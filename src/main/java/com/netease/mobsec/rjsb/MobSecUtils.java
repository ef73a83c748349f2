/*
 * Static helpers for pixel and text-size conversion, small combinatorics, random sampling, string
 * splitting and number formatting, MD5 and Base64 encoding, timestamp parsing, and two string
 * stores. One store is a private SharedPreferences file named by PREF_NAME, read and written by
 * getPrefString and putPrefString. The other keeps one file per key in the directory from
 * getCacheDir; writeCacheFile and readCacheFile build the same file name from that directory, a
 * fixed prefix and the key, so a value written under a key is read back under the same key.
 */
package com.netease.mobsec.rjsb;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;

public class MobSecUtils {
	public final static String TAG = "MobSec";
	/**
	 * Both preference helpers open this same file, so they see each other's keys.
	 */
	public final static String PREF_NAME = "isandroid_pref";
	

	public static int dipToPx(Context context, int dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to the nearest pixel, e.g. 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Returns 1 for zero or negative input because the loop never runs; the product fits in a long
	 * only up to 20, and larger inputs wrap.
	 */
	public static long factorial(int numerical) {
		long result = 1;
		for (int i = 1; i<=numerical;i++) {
			result = result * i;
		}
		return result;
	}

	/**
	 * Returns n! / (m! (n-m)!), the number of ways to pick m of n, and 0 when m exceeds n.
	 */
	public static long combination(int m, int n) {
		if (n < m) {
			return 0;
		}
		long topResult = 1;
		int bottomTwo = n-m;

		// Makes m the smaller of m and n-m, so the top product covers fewer factors and the
		// divisor factorial is smaller; e.g. combination(3, 5) sets bottomTwo to 3 and m to 2, the
		// loop multiplies 5 * 4 = 20, and 20 / 2! = 10.
		if (m > (n - m)) {
			bottomTwo = m;
			m = n-m;
		}
		
		for (int i = n;i > bottomTwo; i--) {
			 topResult = topResult * i;
		}
		return topResult/factorial(m);
	}

	/**
	 * Builds a path under external storage and creates any missing directories before returning
	 * it, so callers can open files in it directly; the path always ends with a separator.
	 */
	public static String getCacheDir() {
		String cacheDir = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "perm" + File.separator + "syscache"
				+ File.separator;

		File file = new File(cacheDir);
		if (!file.exists())
			file.mkdirs();

		return cacheDir;
	}

	/**
	 * Returns an empty string for a null key, a null context, an absent key or any exception, so
	 * callers never get null.
	 */
	public static String getPrefString(Context context, final String key) {
		if (key == null) {
			return "";
		}
		String defValue = "";
		String ret = defValue;

		try {
			if (null != context) {
				SharedPreferences prefs = context.getSharedPreferences(
						PREF_NAME, Context.MODE_PRIVATE);
				ret = prefs.getString(key, defValue);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return ret;
	}

	public static String stackTraceToString(Throwable e) {
		String str = null;
		// A null throwable gives null, not an empty string; otherwise each frame is followed by a
		// newline.
		if (e == null || e.getStackTrace() == null) {
			return str;
		}

		str = "";
		StackTraceElement[] stacks = e.getStackTrace();
		for (StackTraceElement stack : stacks) {
			str += stack.toString();
			str += "\n";
		}

		return str;
	}

	public static String base64Encode(final byte[] bytes) {

		String data = Base64.encodeToString(bytes, Base64.DEFAULT);
		// Base64.DEFAULT breaks output into lines, and this strips the newline characters so the
		// result is one line.
		data = data.replaceAll("\\\n", "");
		return data;
	}

	// Picks K random elements (Fisher-Yates shuffle of indices) and returns them sorted

	public static ArrayList randomSample(ArrayList values, int K) {

		if (null == values) {
			return new ArrayList();
		}

		// When K exceeds the size, the input list itself comes back unsorted rather than a sorted
		// copy; a K of zero or below yields an empty list.
		if (K > values.size()) {

			return values;
		}

		Integer[] idx = new Integer[values.size()];

		for (int i = 0; i < idx.length; i++) {
			idx[i] = i;
		}

		int n = idx.length;
		Random random = new Random();

		// Each position i swaps with a random position from i to n-1, so after the loop the first
		// K indices are a uniform random choice of distinct elements.
		for (int i = 0; i < n; i++) {
			int change = i + random.nextInt(n - i);
			int helper = idx[change];
			idx[change] = idx[i];
			idx[i] = helper;
		}

		ArrayList res = new ArrayList();
		for (int i = 0; i < K; i++) {

			res.add(values.get(idx[i]));
		}

		Collections.sort(res, new ValueComparator()); 
		return res;
	}

	public static void logInfo(final String infoToLog) {
		Log.i(TAG, infoToLog);
	}

	/**
	 * Refuses null key or value and returns false, as it does for a null context or an exception.
	 */
	public static boolean putPrefString(Context context, final String key,
			final String value) {

		if (key == null) {
			return false;
		}

		if (value == null) {
			return false;
		}

		boolean ret = false;

		try {

			if (null != context) {
				SharedPreferences prefs = context.getSharedPreferences(
						PREF_NAME, Context.MODE_PRIVATE);
				// commit() writes synchronously and its result is returned, so true means the
				// value was stored.
				ret = prefs.edit().putString(key, value).commit();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return ret;
	}

	public static boolean isEmpty(CharSequence str) {
		if (str == null || str.length() == 0)
			return true;
		else
			return false;
	}

	/**
	 * Writes the value's bytes in the platform default charset to the keyed file, replacing any
	 * earlier content; any exception, including one from a null value, gives false.
	 */
	public static boolean writeCacheFile(String key, String value) {
		boolean blRet = false;
		try {
			String cachefile = getCacheDir() + "CDF12F18_" + key;

			FileOutputStream fos = new FileOutputStream(cachefile);
			fos.write(value.getBytes());
			fos.close();
			blRet = true;
		} catch (Exception e) {
		}
		return blRet;
	}

	/**
	 * Returns null for a null stream or on an IOException; the stream is not closed here.
	 */
	public static byte[] readAllBytes(InputStream inputStream) {
		if (null == inputStream) {
			return null;
		}

		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		int length;

		try {
			// Reads 512-byte chunks until read returns 0 or -1.
			while ((length = inputStream.read(buffer, 0, buffer.length)) > 0) {
				result.write(buffer, 0, length);
			}
		} catch (IOException e) {
			return null;
		}

		return result.toByteArray();
	}

	/**
	 * Unlike String.split, empty fields are kept, including a trailing one: "a,,b" split by ','
	 * gives "a", "", "b", and "a," gives "a", "".
	 */
	@SuppressWarnings("rawtypes")
	public static String[] splitByChar(String theStringToSplit,
			int theCharToSplitBy) {
		Vector strings = new Vector();
		int index = theStringToSplit.indexOf(theCharToSplitBy);
		String substring;

		while (-1 != index) {
			substring = (0 < index) ? theStringToSplit.substring(0, index) : "";
			strings.addElement(substring);
			theStringToSplit = theStringToSplit.substring(index + 1);
			index = theStringToSplit.indexOf(theCharToSplitBy); 
		}

		strings.addElement(theStringToSplit); 

		String result[] = new String[strings.size()];
		strings.copyInto(result);

		return result;
	}

	// Converts a pixel value to scaled pixels, truncating the result
	public static int pxToSp(Context context, int spValue) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue / scale);
	}

	/**
	 * Hashes the bytes in the platform default charset and returns lowercase hex; if the digest
	 * cannot be made, the input comes back unchanged.
	 */
	public static String md5(String string) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(string.getBytes());
			byte[] md5 = md.digest();
			String result = bytesToHex(md5);
			return result;
		} catch (Exception e) {
			// ignore
		}
		return string;
	}

	private static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xFF stops sign extension of negative bytes, and the padding keeps two
			// digits each, e.g. byte -1 gives "ff" and 10 gives "0a".
			String hex = Integer.toHexString(b & 0xFF);
			if (hex.length() < 2) {
				hex = "0" + hex;
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * Appends the extension from getFileExtension to the hex digest, e.g. "pic.jpeg" gives the
	 * hash followed by ".jpeg".
	 */
	public static String md5WithExtension(String string) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(string.getBytes());
			byte[] md5 = md.digest();
			return bytesToHex(md5) + getFileExtension(string);
		} catch (Exception e) {
			// ignore
		}
		return string;
	}

	public static String getFileExtension(String string) {
		if (string == null)
			return "";

		// A string with no dot splits into itself, so a short one such as "abc" yields ".abc".
		String[] temp = string.split("\\.");

		if (temp != null && temp.length > 0) {
			String extension = temp[temp.length - 1];
			// Only a last segment of 1 to 9 characters counts as an extension; longer ones give an
			// empty string.
			if (extension.length() < 10 && extension.length() >= 1) {
				return new String("." + extension);
			}
			return "";
		} else {
			return "";
		}
	}

	/**
	 * format each 3 digitals
	 */
	public static String formatThousands(String str) {
		if (!isEmpty(str)) {
			String[] temp = str.split("\\.");
			int offset = 0;
			String res = "";

			if (temp.length > 0) {
				offset = temp[0].length();
				// Walks the integer part from its last digit back to its first, prepending a comma
				// before every third digit, e.g. "1234567.89" gives "1,234,567.89"; text after a
				// second dot is dropped.
				for (int i = 0; i < offset; i++) {
					if (i != 0 && (i % 3) == 0) {
						res = "," + res;
					}
					res = temp[0].charAt(offset - i - 1) + res;
				}
			}

			if (temp.length > 1) {
				return res + "." + temp[1];
			} else {
				return res;
			}
		}

		return str;
	}

	// Reads "yyyy-MM-dd HH:mm:ss" by fixed positions (any separators), in GMT+8
	public static Date parseDate(String string) {
		// A string shorter than 19 characters throws StringIndexOutOfBoundsException, and
		// non-digits in these positions throw NumberFormatException.
		int year = Integer.parseInt(string.substring(0, 4));
		int month = Integer.parseInt(string.substring(5, 7));
		int day = Integer.parseInt(string.substring(8, 10));
		int hour = Integer.parseInt(string.substring(11, 13));
		int minute = Integer.parseInt(string.substring(14, 16));
		int second = Integer.parseInt(string.substring(17, 19));

		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.YEAR, year);
		// Calendar months count from zero, so January is 0.
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		// The calendar starts at the current time, so the milliseconds are cleared to make equal
		// inputs give equal dates.
		calendar.set(Calendar.MILLISECOND, 0);
		Date d = calendar.getTime();
		return d;
	}

	public static byte[] base64Decode(final String base64Str) {

		// Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
		// here.
		byte[] data = Base64.decode(base64Str, Base64.DEFAULT);

		return data;
	}

	public static String readCacheFile(String key) {
		String strData = "";
		FileInputStream fis = null;
		try {
			String cachefile = getCacheDir() + "CDF12F18_" + key;

			fis = new FileInputStream(cachefile);
			// The size comes from available() and one read fills the buffer; a missing or empty
			// file, or any exception, yields an empty string.
			int nlength = fis.available();
			if (nlength > 0) {
				byte[] data = new byte[nlength];
				fis.read(data);
				strData = new String(data);
			}

		} catch (Exception e) {
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
		return strData;
	}

}

/*
 * Holds six public static int flags, one per hex digit, and a mask equal to their bitwise OR.
 */
package com.obdavex.app.wqhouse.ui.share;

public class ShareFlags {

	public static int flagBit21Mask = 0x111111;
	public static int flagBit20 = 0x100000;
	public static int flagBit16 = 0x10000;
	public static int flagBit12 = 0x1000;
	public static int flagBit8 = 0x100;
	public static int flagBit4 = 0x10;
	public static int flagBit0 = 0x01;
}

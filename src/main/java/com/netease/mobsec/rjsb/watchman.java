/*
 * Static front end that holds one lazily created engine and forwards every call to it. An init
 * overload must run first: it gets the engine from SecurityCore.getInstance once and then calls
 * the engine's init with its own mix of debug flag, network client, IPv6 flag, server and the
 * current channel. Before that, getToken and getNdInfo return an empty string and start, stop and
 * cleanSDKCache do nothing. Timeouts reach the engine in milliseconds: the one-argument forms pass
 * a fixed value, the seconds forms multiply by 1000, and the unit forms pick by code.
 */
package com.netease.mobsec.rjsb;

import android.content.Context;

public class watchman {

	/**
	 * Unit codes accepted by the three-argument getNdInfo and getToken; any other code falls back
	 * to 3000 ms.
	 */
	private final static int UNIT_SECONDS = 1;
	private final static int UNIT_MILLIS = 2;

	private static watchman instance;
	/**
	 * Read only when an init overload runs, so setChannel must be called before init to take
	 * effect.
	 */
	private static String channel = "";
	/**
	 * Assigned by the first init call and reused by later ones, which only call its init again.
	 */
	private static SecurityCore engine;

	private watchman() {

	}

	public static void cleanSDKCache() {
		watchman base = watchman.getInstance();
		if (base != null && engine != null) {
			engine.cleanCache();
		}
	}

	public static watchman getInstance() {
		if (instance == null) {
			instance = new watchman();
		}

		return instance;
	}

	public static String getNdInfo() {
		watchman base = watchman.getInstance();
		if (base != null && engine != null) {
			return engine.getNdInfo(9876);
		} else {

			return "";
		}
	}

	public static String getNdInfo(int timeout_in_seconds) {
		watchman base = watchman.getInstance();
		if (base != null && engine != null) {
			return engine.getNdInfo(timeout_in_seconds * 1000);
		} else {

			return "";
		}
	}

	public static String getNdInfo(int timeout, int time_unit) {
		watchman base = watchman.getInstance();

		// E.g. timeout 5 with UNIT_SECONDS gives 5000 ms, with UNIT_MILLIS gives 5 ms, and with an
		// unknown code gives 3000 ms.
		int timeout_in_millis = 3000;
		if (UNIT_SECONDS == time_unit)
			timeout_in_millis = timeout * 1000;
		else if (UNIT_MILLIS == time_unit)
			timeout_in_millis = timeout;

		if (base != null && engine != null) {
			return engine.getNdInfo(timeout_in_millis);
		} else {

			return "";
		}
	}

	public static String getToken(String bid) {
		watchman base = watchman.getInstance();

		if (base != null && engine != null) {
			return engine.getToken(bid, 9876);
		}

		return "";
	}

	public static String getToken(String bid, int timeout_in_seconds) {
		watchman base = watchman.getInstance();

		if (base != null && engine != null) {
			return engine.getToken(bid, timeout_in_seconds * 1000);
		}

		return "";
	}

	public static String getToken(String bid, int timeout, int time_unit) {
		watchman base = watchman.getInstance();

		int timeout_in_millis = 3000;
		if (UNIT_SECONDS == time_unit)
			timeout_in_millis = timeout * 1000;
		else if (UNIT_MILLIS == time_unit)
			timeout_in_millis = timeout;

		if (base != null && engine != null) {
			return engine.getToken(bid, timeout_in_millis);
		}

		return "";
	}

	/**
	 * Passes no debug, no network client, IPv6 set to true and no server.
	 */
	public static void init(Context theAppContext, String bundleID) {
		watchman base = watchman.getInstance();
		if (base != null) {
			if (engine == null)
				engine = SecurityCore.getInstance(theAppContext);
			if (engine != null) {
				engine.init(theAppContext, bundleID, false, null, true, null, channel);
			}
		}
	}

	public static void init(Context theAppContext, String bundleID,
			AbstractNetClient mNetClient, boolean isIPv6MobSec) {
		watchman base = watchman.getInstance();
		if (base != null) {
			if (engine == null)
				engine = SecurityCore.getInstance(theAppContext);
			if (engine != null) {
				engine.init(theAppContext, bundleID, false, mNetClient, isIPv6MobSec,
						null, channel);
			}
		}
	}

	public static void init(Context theAppContext, String bundleID,
			AbstractNetClient theNetClient, boolean isIPv6Mobusec,
			String mobusecServer) {
		watchman base = watchman.getInstance();
		if (base != null) {
			if (engine == null)
				engine = SecurityCore.getInstance(theAppContext);
			if (engine != null) {
				engine.init(theAppContext, bundleID, false, theNetClient, isIPv6Mobusec,
						mobusecServer, channel);
			}
		}
	}

	public static void init(Context theAppContext, String bundleID,
			String mobusecServer) {
		watchman base = watchman.getInstance();
		if (base != null) {
			if (engine == null)
				engine = SecurityCore.getInstance(theAppContext);
			if (engine != null) {
				engine.init(theAppContext, bundleID, false, null, true, mobusecServer, channel);
			}
		}
	}

	public static void init(Context theAppContext, String bundleID,
			boolean enableDebug) {
		watchman base = watchman.getInstance();
		if (base != null) {
			if (engine == null)
				engine = SecurityCore.getInstance(theAppContext);
			if (engine != null) {
				engine.init(theAppContext, bundleID, enableDebug, null, true, null,
						channel);
			}
		}
	}

	public static void init(Context theAppContext, String bundleID,
			boolean enableDebug, String mobusecServer) {
		watchman base = watchman.getInstance();
		if (base != null) {
			if (engine == null)
				engine = SecurityCore.getInstance(theAppContext);
			if (engine != null) {
				engine.init(theAppContext, bundleID, enableDebug, null, true, mobusecServer,
						channel);
			}
		}
	}

	public static void setChannel(String channel) {
		watchman.channel = channel;
	}

	public static void start() {
		watchman base = watchman.getInstance();
		if (base != null && engine != null) {
			engine.start();
		}
	}

	public static void stop() {
		watchman base = watchman.getInstance();
		if (base != null && engine != null) {
			engine.stop();
		}
	}

}

/*
 * Configures shared singletons for this client build, debug mode from the build flag and a
 * non-agent session, before handing over to the base application's onCreate.
 */
package com.obdavex.app.wqhouse.client;

import com.obdavex.app.wqhouse.MyApplication;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;

public class ClientApplication extends MyApplication {

	@Override
	public void onCreate() {
		AppEnvironment.getInstance().setDebugMode(BuildConfig.DEBUG);
		SessionManager.getInstance().setAgent(false);
		super.onCreate();
	}
}

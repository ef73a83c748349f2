package com.obdavex.app.wqhouse.agent;

import com.obdavex.app.wqhouse.MyApplication;
import com.obdavex.app.wqhouse.client.BuildConfig;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;

/** The agent (consultant) app's application: the client's, with the agent flag set. */
public class AgentApplication extends MyApplication {

	@Override
	public void onCreate() {
		AppEnvironment.getInstance().setDebugMode(BuildConfig.DEBUG);
		SessionManager.getInstance().setAgent(true);
		super.onCreate();
	}
}

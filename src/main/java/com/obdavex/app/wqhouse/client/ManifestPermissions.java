package com.obdavex.app.wqhouse.client;

public final class ManifestPermissions {

    public static final class PushPermissions {

        /**
         * Both names are prefixed with the application id com.obdavex.app.wqhouse.client.
         */
        public static final String MIPUSH_RECEIVE = "com.obdavex.app.wqhouse.client.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.obdavex.app.wqhouse.client.permission.PROCESS_PUSH_MSG";

    }

}

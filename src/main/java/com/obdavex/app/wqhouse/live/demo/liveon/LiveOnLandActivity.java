package com.obdavex.app.wqhouse.live.demo.liveon;

/**
 * 直播进界面
 */

public class LiveOnLandActivity extends LiveOnActivity {}

package com.obdavex.app.wqhouse.ui.chat;

public class MyEMCallBack {

    public void onError(int i, String s){};

    public void onProgress(int i, String s){};

    public void onSuccess(){};
}

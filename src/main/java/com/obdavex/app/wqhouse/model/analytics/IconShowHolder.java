/*
 * Holds the icon display setting in memory, reads it lazily from local storage and writes it back
 * on each set. refreshIconShow fetches a new value from the server and, on success, stores it
 * through setIconShow; an error leaves the old value in place.
 */
package com.obdavex.app.wqhouse.model.analytics;

import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.IconShowEntityWrapper;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.FileStorage;

public class IconShowHolder {

    private static IconShowHolder instance;
    private IconShowEntityWrapper iconShow;

    private IconShowHolder() {
    }

    public static IconShowHolder getInstance() {
        if (instance == null) {
            instance = new IconShowHolder();
        }
        return instance;
    }

    /**
     * 图标显示配置
     *
     * @return
     */
    public IconShowEntityWrapper getIconShow() {
        // Only a null field triggers the disk read, so if nothing is stored, each call reads
        // storage again until a value is set.
        if (iconShow == null) {
            iconShow = (IconShowEntityWrapper) FileStorage.readObject2("IconShowEntityWrapper");
        }
        return iconShow;
    }

    /**
     * 设置图标显示配置
     */
    public void setIconShow(IconShowEntityWrapper iconShow) {
        this.iconShow = iconShow;
        // Saved under the same key that getIconShow reads, so the value outlives the process.
        FileStorage.saveObject("IconShowEntityWrapper", this.iconShow);
    }


    /**
     * 获取ICON的显示逻辑
     */
    public void refreshIconShow() {
        // Fetches only when the ENV_NAME_VALUE meta-data is not an empty string and a user is
        // logged in; a missing meta-data value also passes this check, and in all other cases
        // nothing happens.
        if(!"".equals(DeviceInfoUtils.getMetaData(AppEnvironment.getInstance().getContext(), "ENV_NAME_VALUE"))) {
            if(SessionManager.getInstance().isLoggedIn()) {
                AppEnvironment.getInstance().getEntityHelper().getCommissionAppTabShow(new ResponseCallback<IconShowEntityWrapper>() {
                    @Override
                    public void onResponse(IconShowEntityWrapper result) {
                        onIconShowLoaded(result);
                    }

                    @Override
                    public void onErrorResponse(String errorCode, String errorMsg) {
                    }

                    public void onIconShowLoaded(IconShowEntityWrapper icon) {
                        setIconShow(icon);
                    }
                }, null);
            }
        }
    }
}

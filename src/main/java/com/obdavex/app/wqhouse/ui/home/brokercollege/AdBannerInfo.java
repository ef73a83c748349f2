package com.obdavex.app.wqhouse.ui.home.brokercollege;

import com.obdavex.app.wqhouse.model.entity.AdEntityWrapper;

/**
 * Banner model handed to XBanner: one ad per page.
 */
public class AdBannerInfo {
    private AdEntityWrapper.AdEntity ad;

    public AdEntityWrapper.AdEntity getAd() {
        return ad;
    }

    public void setAd(AdEntityWrapper.AdEntity ad) {
        this.ad = ad;
    }
}

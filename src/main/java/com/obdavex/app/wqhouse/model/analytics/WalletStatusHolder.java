/*
 * Caches the wallet status in memory for one process-wide instance, loads it lazily from local
 * storage and saves each new value under the same key.
 */
package com.obdavex.app.wqhouse.model.analytics;

import com.obdavex.app.wqhouse.model.entity.GetWalletStatusEntityWrapper;
import com.obdavex.app.wqhouse.util.FileStorage;

public class WalletStatusHolder {

    private static WalletStatusHolder instance;
    private GetWalletStatusEntityWrapper.GetWalletStatusEntity walletStatus;

    private WalletStatusHolder() {
    }

    public static WalletStatusHolder getInstance() {
        if (instance == null) {
            instance = new WalletStatusHolder();
        }
        return instance;
    }

    /**
     * 钱包状态
     *
     * @return
     */
    public GetWalletStatusEntityWrapper.GetWalletStatusEntity getWalletStatus() {
        // Only a null field triggers the read, so if no status is stored, every call reads storage
        // again.
        if (walletStatus == null) {
            walletStatus = (GetWalletStatusEntityWrapper.GetWalletStatusEntity) FileStorage.readObject2("mGetWalletStatusEntity");
        }
        return walletStatus;
    }

    /**
     * 设置钱包状态
     */
    public void setWalletStatus(GetWalletStatusEntityWrapper.GetWalletStatusEntity walletStatus) {
        this.walletStatus = walletStatus;
        // Saved under the key that getWalletStatus reads, so the status outlives the process.
        FileStorage.saveObject("mGetWalletStatusEntity", this.walletStatus);
    }
}

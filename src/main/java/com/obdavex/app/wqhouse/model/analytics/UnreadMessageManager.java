package com.obdavex.app.wqhouse.model.analytics;

import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.MsgUnReadDataEntityWrapper;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 未读消息数：按消息类型（"1" 预约、"6" 诚意金 ...）计数，从 getUnReadData 载入，
 * 每次变化都发出 "MSG_UNREAD_CHANGE"
 */
public class UnreadMessageManager {

    private static final UnreadMessageManager instance = new UnreadMessageManager();
    private final Map<String, Integer> counts = new HashMap<>();

    public static UnreadMessageManager getInstance() {
        return instance;
    }

    /**
     * Reloads the counts from the server; a failed request keeps the old ones.
     */
    public void loadUnReadData() {
        AppEnvironment.getInstance().getEntityHelper().getUnReadData(new ResponseCallback<MsgUnReadDataEntityWrapper>() {
            @Override
            public void onResponse(MsgUnReadDataEntityWrapper response) {
                synchronized (UnreadMessageManager.this) {
                    counts.clear();
                    if (response.getData() != null) {
                        counts.putAll(response.getData());
                    }
                }
                EventBus.getDefault().post(new EventBusObject("MSG_UNREAD_CHANGE"));
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
            }
        }, this);
    }

    public synchronized int getTotalCount() {
        int total = 0;
        for (Integer count : counts.values()) {
            total += count == null ? 0 : count;
        }
        return total;
    }

    /**
     * One message of this type was read.
     */
    public void decreaseCount(String type) {
        synchronized (this) {
            Integer count = counts.get(type);
            if (count == null || count <= 0) {
                return;
            }
            counts.put(type, count - 1);
        }
        EventBus.getDefault().post(new EventBusObject("MSG_UNREAD_CHANGE"));
    }
}

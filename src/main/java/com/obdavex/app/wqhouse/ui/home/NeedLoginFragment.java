/*
 * Base class for tabs that need a login. It shows a NotLoginFragment while logged out and a
 * subclass-built fragment once logged in, swapping them inside its layout_fragment container.
 * refreshContent runs when the activity is created and again on each LOGIN_STATE_CHANGE event from
 * EventBus, so a login or logout elsewhere updates the tab in place.
 */
package com.obdavex.app.wqhouse.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdavex.app.wqhouse.BaseFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;

import de.greenrobot.event.EventBus;

public abstract class NeedLoginFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check avoids a second registration if onActivityCreated runs again for the same
        // instance, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void refreshContent() {
        // Any exception during the swap is swallowed, leaving the previous child in place.
        try {
            if (SessionManager.getInstance().isLoggedIn()) {
                Fragment createdFragment = createContentFragment();
                // A null from createContentFragment leaves the current child untouched, even if
                // that is the logged-out screen.
                if (createdFragment == null) {
                    return;
                }
                // commitAllowingStateLoss lets a refresh triggered by an event go through even
                // after the state has been saved, at the cost of that change not being restored.
                getChildFragmentManager().beginTransaction().replace(R.id.layout_fragment, createdFragment).commitAllowingStateLoss();
            } else {
                NotLoginFragment notLoginFragment = new NotLoginFragment();
                getChildFragmentManager().beginTransaction().replace(R.id.layout_fragment, notLoginFragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }

    public void onEvent(EventBusObject eventBusObject) {
        // Events with any other key are ignored.
        if ("LOGIN_STATE_CHANGE".equals(eventBusObject.getKey())) {
            refreshContent();
        }
    }

    /**
     * 创建登录后显示的Fragment
     */
    protected abstract Fragment createContentFragment();
}

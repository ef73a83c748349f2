/*
 * Fragment base that logs its class name once the activity is created and reports analytics page
 * start and end as the fragment becomes visible or hidden. Visibility comes from three sources:
 * resume and pause, the user-visible hint used by pagers, and show or hide. Each path leads into
 * onVisibilityChangedToUser.
 */
package com.obdavex.app.wqhouse;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.util.HouseLog;

public class BaseFragment extends Fragment {
    private final static String TAG = "rf_page";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HouseLog.info(TAG, getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        onVisibilityChangedToUser(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A start is reported only when the hint is true and the root view is VISIBLE; getView()
        // must not be null here.
        if (getUserVisibleHint() && getView().getVisibility() == View.VISIBLE) {
            onVisibilityChangedToUser(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is resumed, the hint is only stored, and onResume reports it
        // instead.
        if (isResumed()) {
            onVisibilityChangedToUser(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            onVisibilityChangedToUser(!hidden);
        }
    }

    @Override
    public void onDetach() {
        // An end is also reported on detach and on destroy, after the one from onPause, so
        // onPageEnd can run more than once per visit.
        onVisibilityChangedToUser(false);
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        onVisibilityChangedToUser(false);
        super.onDestroy();
    }

    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            AnalyticsManager.getInstance().onPageStart(this);
        } else {
            AnalyticsManager.getInstance().onPageEnd(this);

        }
    }

    public BaseFragment getSelfFragment() {
        return this;
    }

    public Activity getSelfActivity() {
        return getActivity();
    }
}

/*
 * Calls the subclass's loadData once, the first time the fragment has been resumed and has
 * received a true visible hint, in whichever order those happen.
 */
package com.obdavex.app.wqhouse;

import android.os.Bundle;

public abstract class LazyLoadFragment extends BaseFragment {
    private boolean isDataLoaded = false;
    private boolean isPageResumed = false;
    private boolean isVisibleToUser = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPageResumed = true;
        tryLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            tryLoadData();
        }
    }

    /**
     * Neither flag is reset on pause or on a false hint, and isDataLoaded stays true, so later
     * resumes do not load again. The flag is set only after loadData returns.
     */
    private void tryLoadData() {
        if (isPageResumed && this.isVisibleToUser && !isDataLoaded) {
            loadData();
            isDataLoaded = true;
        }
    }

    protected abstract void loadData();
}

package com.obdavex.app.wqhouse.ui.widget.pagingListVIew;

import android.view.View;

/**
 * A view with footer
 * <p>
 * You can set the footer status to loading, fail or done.
 */
public interface ListFooter {
    void setLoading(String message);

    void setFail(String message);

    void setDone(String message);

    /**
     * Callers treat true as permission to request the next page.
     */
    boolean isLoading();

    View getView();
}

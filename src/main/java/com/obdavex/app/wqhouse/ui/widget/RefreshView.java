/*
 * Pull-to-refresh container built on PtrFrameLayout, with a MaterialHeader as its pull indicator.
 * An optional CheckCanDoRefreshListener decides whether a pull may start, and the library's
 * default content check is used when none is set. A started refresh is forwarded to the optional
 * RefreshListener. The minimum loading time is mirrored in a field so autoRefreshImmediately can
 * drop it to zero and then put it back.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ScreenUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * 刷新布局
 */
public class RefreshView extends PtrFrameLayout {

    /**
     * Mirror of the library's minimum loading time in milliseconds; init replaces the 500 with
     * 1000 except in the layout editor.
     */
    private int minLoadingTime = 500;
    private RefreshListener refreshListener;
    private CheckCanDoRefreshListener checkCanDoRefreshListener;

    public RefreshView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void init(Context context, AttributeSet attrs, int defStyle) {
        if(this.isInEditMode()){
            return;
        }
        MaterialHeader header = new MaterialHeader(getContext());
        header.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, ScreenUtil.dpToPx(10.0F), 0, ScreenUtil.dpToPx(10.0F));
        header.setPtrFrameLayout(this);

        // 更新刷新最小时间
        setLoadingMinTime(1000);
        setDurationToCloseHeader(200);
        setHeaderView(header);
        addPtrUIHandler(header);
        // Pinned content stays in place while only the header moves during a pull.
        setPinContent(true);

        // Mostly horizontal drags do not start a pull, so horizontally scrolling children keep
        // those gestures.
        disableWhenHorizontalMove(true);
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (null != checkCanDoRefreshListener) {
                    return checkCanDoRefreshListener.checkCanDoRefresh(frame, content, header);
                } else {
                    // Without a listener, a pull may start only when the content cannot scroll
                    // further up.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 刷新
                if (null != refreshListener) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void setCheckCanDoRefreshListener(CheckCanDoRefreshListener checkCanDoRefreshListener) {
        this.checkCanDoRefreshListener = checkCanDoRefreshListener;
    }

    public void setRefreshViewListener(RefreshListener refreshViewListener) {
        this.refreshListener = refreshViewListener;
    }

    /** Makes view the content that the pull moves and that checkCanDoRefresh is asked about. */
    public void setContnetView(View view) {
        mContent = view;
    }

    public void setHeader_pading_top(int dpToPx) {
        // Only the top padding changes, and the argument is used as pixels; the bottom padding is
        // kept.
        getHeaderView().setPadding(0, dpToPx, 0, getHeaderView().getPaddingBottom());
    }

    @Override
    public void setLoadingMinTime(int loadingMinTime) {
        this.minLoadingTime = loadingMinTime;
        // Both the mirror and the library value are updated, so getLoadingMinTime stays in step
        // with what the library uses.
        super.setLoadingMinTime(loadingMinTime);
    }

    public int getLoadingMinTime(){
        return minLoadingTime;
    }

    /**
     * 立即自动刷新
     */
    public void autoRefreshImmediately() {
        // 将最小刷新时间缩短为0
        int lastTime = getLoadingMinTime();
        // The saved value is restored right after autoRefresh returns, so only this autoRefresh
        // call is made with a zero minimum.
        setLoadingMinTime(0);
        autoRefresh();
        // 恢复最小刷新时间
        setLoadingMinTime(lastTime);
    }

    /// 下拉刷新监听
    public interface RefreshListener {
        void onRefresh();
    }

    public interface CheckCanDoRefreshListener {
        boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);
    }
}
